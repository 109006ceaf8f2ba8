package com.cyvetix.pdftopowerpoint.activities;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.FileEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the document files under external storage, one header row per folder. The chosen files
 * go back to the main screen through selectedTasks.
 */
public class FileChooserListActivity extends AppCompatActivity {
    static final List<String> TYPES = Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    static ArrayList<ConversionTask> selectedTasks = new ArrayList<>();

    ListView listView;
    BaseAdapter fileAdapter;
    List<FileEntry> displayedFiles = new ArrayList<>();
    List<FileEntry> allFiles = new ArrayList<>();
    String searchQuery = "";
    boolean keyboardShown;
    TextView titleView;
    View searchButton;
    View searchPanel;
    EditText searchField;
    View cancelSearchButton;
    final FileChooserReceiver receiver = new FileChooserReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_chooser);
        titleView = findViewById(R.id.title_view);
        searchButton = findViewById(R.id.search_button);
        searchPanel = findViewById(R.id.search_panel);
        searchField = findViewById(R.id.search_field);
        cancelSearchButton = findViewById(R.id.cancel_search_button);
        listView = findViewById(R.id.file_list);
        fileAdapter = new BaseAdapter() {
            public int getCount() { return displayedFiles.size(); }
            public Object getItem(int position) { return displayedFiles.get(position); }
            public long getItemId(int position) { return position; }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null)
                    view = getLayoutInflater().inflate(android.R.layout.simple_list_item_activated_1, parent, false);
                FileEntry entry = displayedFiles.get(position);
                ((TextView) view).setText(entry.isHeader() ? entry.getDirectory() : entry.getName());
                view.setBackgroundColor(entry.isHeader() ? ContextCompat.getColor(FileChooserListActivity.this, R.color.header_background) : 0);
                return view;
            }
        };
        listView.setAdapter(fileAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new FileChooserChoiceListener(this));
        listView.setOnItemClickListener(new FileChooserItemClickListener(this));
        new FileListLoader(this).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(receiver, new IntentFilter(ConvertUtils.CONVERSION_FINISHED));
    }

    @Override
    protected void onPause() {
        unregisterReceiver(receiver);
        super.onPause();
    }

    static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Loads the document files, then lets the search button start a search. */
    static class FileListLoader extends AsyncTask<Void, Void, List<FileEntry>> {
        final FileChooserListActivity activity;

        FileListLoader(FileChooserListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected List<FileEntry> doInBackground(Void... voids) {
            List<FileEntry> entries = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), entries);
            return entries;
        }

        /** A header for the folder when it holds documents, its documents, then its sub-folders. */
        static void collect(File directory, List<FileEntry> entries) {
            File[] children = directory.listFiles();
            if (children == null)
                return;
            Arrays.sort(children);
            boolean headerAdded = false;
            for (File child : children) {
                String type = child.getName().substring(child.getName().lastIndexOf('.') + 1).toLowerCase(Locale.US);
                if (child.isFile() && TYPES.contains(type)) {
                    if (!headerAdded) {
                        FileEntry header = new FileEntry();
                        header.setDirectory(directory.getPath());
                        header.setHeader(true);
                        entries.add(header);
                        headerAdded = true;
                    }
                    FileEntry entry = new FileEntry();
                    entry.setName(child.getName());
                    entry.setDirectory(directory.getPath());
                    entry.setType(type);
                    entries.add(entry);
                }
            }
            for (File child : children)
                if (child.isDirectory())
                    collect(child, entries);
        }

        @Override
        protected void onPostExecute(List<FileEntry> entries) {
            activity.allFiles = entries;
            activity.displayedFiles = entries;
            activity.fileAdapter.notifyDataSetChanged();
            activity.searchButton.setOnClickListener(new StartSearchClickListener(this));
        }
    }

    /** The files whose name holds searchQuery, ignoring case, under their headers. */
    class FilterFilesTask extends AsyncTask<Void, Void, List<FileEntry>> {
        @Override
        protected List<FileEntry> doInBackground(Void... voids) {
            List<FileEntry> filtered = new ArrayList<>();
            String query = searchQuery.toLowerCase(Locale.getDefault());
            FileEntry header = null;
            for (FileEntry entry : allFiles) {
                if (entry.isHeader()) {
                    header = entry;
                } else if (entry.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                    if (header != null)
                        filtered.add(header);
                    header = null;
                    filtered.add(entry);
                }
            }
            return filtered;
        }

        @Override
        protected void onPostExecute(List<FileEntry> filtered) {
            displayedFiles = filtered;
            fileAdapter.notifyDataSetChanged();
        }
    }
}
