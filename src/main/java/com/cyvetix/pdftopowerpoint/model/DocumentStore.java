/*
 * Holds the in-memory task list that the screens read and mirrors finished tasks into a SQLite
 * table named tasks. There is one instance per application context. Its constructor loads every
 * row, newest first. Later changes go to the list through addTask and to the table through
 * addTask, updateTask and renameTask.
 */
package com.cyvetix.pdftopowerpoint.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The task list of the main screen. Running tasks live only in the list; finished ones are also
 * kept in one SQLite table and loaded again at start. Prices go to SharedPreferences.
 */
public class DocumentStore extends SQLiteOpenHelper {
    private static DocumentStore instance;

    /**
     * The loader reads these by index, so their order must match onCreate and the loader: index 5
     * is state, and the rest follow this order.
     */
    private static final String[] COLUMNS = {"file_name", "file_path", "extension", "file_size", "date", "state",
            "status", "conversion_type", "conversion_name", "document_id", "converter_id"};

    private final Context context;
    private final List<ConversionTask> tasks = new ArrayList<>();

    private DocumentStore(Context context) {
        super(context, "documents.db", null, 1);
        this.context = context;
        // Opening the database the first time runs onCreate. rowid DESC puts the newest row at
        // index 0, the same place addTask inserts.
        Cursor cursor = getReadableDatabase().query("tasks", COLUMNS, null, null, null, null, "rowid DESC");
        while (cursor.moveToNext()) {
            ConversionTask task = new ConversionTask();
            task.setFileName(cursor.getString(0));
            task.setFilePath(cursor.getString(1));
            task.setExtension(cursor.getString(2));
            task.setFileSize(cursor.getString(3));
            task.setDate(cursor.getString(4));
            task.setState(cursor.getInt(5));
            task.setStatus(cursor.getString(6));
            task.setConversionType(cursor.getString(7));
            task.setConversionName(cursor.getString(8));
            task.setDocumentId(cursor.getString(9));
            task.setConverterId(cursor.getString(10));
            tasks.add(task);
        }
        cursor.close();
    }

    public static synchronized DocumentStore getInstance(Context context) {
        // A different application context rebuilds the store: the old helper is closed and the
        // list is reloaded from SQLite, so tasks that were only in the old list are gone.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null)
                instance.close();
            instance = new DocumentStore(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tasks (file_name TEXT, file_path TEXT, extension TEXT, file_size TEXT, date TEXT, "
                + "state INTEGER, status TEXT, conversion_type TEXT, conversion_name TEXT, document_id TEXT, converter_id TEXT)");
    }

    /**
     * The version is 1, so this runs only once the version passed in the constructor is raised,
     * and it then changes nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ConversionTask> getTasks() {
        // Returns the live list, not a copy: callers see tasks added later and changes made to its
        // items.
        return tasks;
    }

    /** Keeps a finished task, and lists it when the list does not hold it yet. */
    public void addTask(ConversionTask task) {
        // The row is written on every call; only the list entry is guarded against a second add.
        getWritableDatabase().insert("tasks", null, values(task));
        synchronized (tasks) {
            // contains compares by identity, since ConversionTask does not override equals; a
            // separate copy with equal fields would be listed twice.
            if (!tasks.contains(task))
                tasks.add(0, task);
        }
    }

    public void updateTask(ConversionTask task) {
        // Updates every row with this document id. When no row matches, nothing changes and no
        // error is raised.
        getWritableDatabase().update("tasks", values(task), "document_id = ?", new String[]{task.getDocumentId()});
    }

    /** PDFs made on the phone all have document id " ", so their row is found by the old name. */
    public void renameTask(ConversionTask task, String oldFileName) {
        getWritableDatabase().update("tasks", values(task), "file_name = ?", new String[]{oldFileName});
    }

    public void saveMainPrice(String price) {
        // Prices go to a "prices" file, separate from Preferences' "settings"; apply writes to
        // disk in the background.
        context.getSharedPreferences("prices", Context.MODE_PRIVATE).edit().putString("main_price", price).apply();
    }

    public void saveExtraPrice(String price) {
        context.getSharedPreferences("prices", Context.MODE_PRIVATE).edit().putString("extra_price", price).apply();
    }

    private static ContentValues values(ConversionTask task) {
        ContentValues values = new ContentValues();
        values.put("file_name", task.getFileName());
        values.put("file_path", task.getFilePath());
        values.put("extension", task.getExtension());
        values.put("file_size", task.getFileSize());
        values.put("date", task.getDate());
        values.put("state", task.getState());
        values.put("status", task.getStatus());
        values.put("conversion_type", task.getConversionType());
        values.put("conversion_name", task.getConversionName());
        values.put("document_id", task.getDocumentId());
        values.put("converter_id", task.getConverterId());
        return values;
    }
}
