/*
 * Robolectric tests that drive the main screen through choosing files, converting, the finished
 * notification and renaming. They then check the task list, the files in the storage folder and
 * what SQLite keeps. convert plays the chooser's part by filling its static selectedTasks and
 * returning RESULT_OK, then taps one format button. forgetStore clears the DocumentStore singleton
 * so the next getInstance reloads from the table. notifications idles the main looper before
 * counting.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static com.cyvetix.pdftopowerpoint.activities.FileChooserTest.makeFile;
import static com.cyvetix.pdftopowerpoint.activities.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import lib.common.util.storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class ConversionTest {
    @Before
    public void mountStorage() {
        // Marked mounted before each test; otherwise getStorageDirectory returns null and no file
        // can be written.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Chooses the files on the main screen as the chooser returns them, then taps a format. */
    static MainActivity convert(int formatButton, File... sources) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.choose_files_button).performClick();
        // The chooser never runs; its intent is kept only to deliver the result.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // selectedTasks is static, so it is cleared to drop tasks left by an earlier call.
        FileChooserListActivity.selectedTasks.clear();
        for (File source : sources) {
            ConversionTask task = new ConversionTask();
            task.setFileName(source.getName());
            task.setFilePath(source.getPath());
            // Takes the text after the last dot: "a.pdf" gives "pdf". A name without a dot would
            // give the whole name, since lastIndexOf returns -1.
            task.setExtension(source.getName().substring(source.getName().lastIndexOf('.') + 1));
            task.setState(1);
            task.setStatus("RUNNING");
            FileChooserListActivity.selectedTasks.add(task);
        }
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
        ShadowDialog.getLatestDialog().findViewById(formatButton).performClick();
        return main;
    }

    /** As when the app starts again: the store loads its tasks from SQLite. */
    static void forgetStore() throws Exception {
        Field instance = DocumentStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next getInstance build a new store, whose
        // constructor reads the table again.
        instance.set(null, null);
    }

    static int notifications() {
        // Idling runs the posted work, including the ordered broadcast's final receiver, before
        // counting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).size();
    }

    @Test
    public void convertsEachFileIntoTheStorageFolderAndKeepsIt() throws Exception {
        MainActivity main = convert(R.id.to_pptx_button, makeFile("in", "a.pdf"), makeFile("in", "b.pdf"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<ConversionTask> tasks = main.database.getTasks();
        // Conversions finish in the background, so the test waits until both tasks reach state 2.
        waitUntil(() -> tasks.get(0).getState() == 2 && tasks.get(1).getState() == 2);
        assertEquals("PDF2PPTX", tasks.get(0).getConversionName());
        File storage = StorageUtils.getStorageDirectory(main);
        assertEquals(new File(storage, "a.pptx").getPath(), tasks.get(0).getFilePath());
        // formatFileSize gives "4 B" for a 4-byte result.
        assertEquals("4 B", tasks.get(1).getFileSize());
        assertTrue(new File(storage, "b.pptx").exists());

        main = convert(R.id.to_pdf_button, makeFile("in", "c.docx"), makeFile("in", "d.doc"));
        List<ConversionTask> pdfs = main.database.getTasks();
        waitUntil(() -> pdfs.get(0).getState() == 2 && pdfs.get(1).getState() == 2);
        assertEquals("DOCX2PDF", pdfs.get(0).getConversionName());
        assertEquals("DOC2PDF", pdfs.get(1).getConversionName());
        assertEquals("d.pdf", pdfs.get(1).getFileName());
        // Four conversions finished but the count is 1, because every notification uses id 1 and
        // replaces the one before.
        assertEquals(1, notifications());

        // A restarted app loads the finished tasks from the store again.
        forgetStore();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Four rows: the finished tasks of both rounds were written to SQLite.
        assertEquals(4, restarted.database.getTasks().size());
        assertEquals("c.pdf", restarted.database.getTasks().get(1).getFileName());
        // A converted file carries a real document id, unlike the single space of phone-made PDFs.
        assertTrue(restarted.database.getTasks().get(0).getDocumentId().length() > 1);
    }

    @Test
    public void missingFileFailsAndShownChooserStopsTheNotification() throws Exception {
        // A resumed chooser screen claims the finished broadcast by answering 0.
        ActivityController<FileChooserListActivity> chooser = Robolectric.buildActivity(FileChooserListActivity.class).setup();
        MainActivity main = convert(R.id.to_doc_button, new File("/missing/gone.pdf"));
        // A missing source ends in state 3.
        waitUntil(() -> main.database.getTasks().get(0).getState() == 3);
        assertEquals("FAILED", main.database.getTasks().get(0).getStatus());
        assertEquals(0, notifications());
        // Once paused, the chooser no longer answers, so the final receiver posts the
        // notification.
        chooser.pause();
        ConvertUtils.sendConversionFinished(main);
        assertEquals(1, notifications());
    }

    @Test
    public void renamesTheFileUnlessAnotherHasTheName() throws Exception {
        // taken.txt already sits in the storage folder, so the name "taken" clashes with a .txt
        // result.
        makeFile("PDFtoPowerPoint", "taken.txt");
        MainActivity main = convert(R.id.to_txt_button, makeFile("in", "notes.pdf"));
        waitUntil(() -> main.database.getTasks().get(0).getState() == 2);
        shadowOf(main.<android.widget.ListView>findViewById(R.id.task_list)).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Tapping the finished task and confirming the first dialog opens this rename dialog,
        // which offers the name without its extension.
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = rename.findViewById(R.id.rename_edittext);
        assertEquals("notes", input.getText().toString());
        input.performClick();
        assertTrue(input.isCursorVisible());

        input.setText("taken");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A clash shows a toast and keeps the dialog open for another name.
        assertEquals(main.getString(R.string.filename_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        input.setText("renamed");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(rename.isShowing());
        File storage = StorageUtils.getStorageDirectory(main);
        // The file is renamed on disk and keeps its extension.
        assertTrue(new File(storage, "renamed.txt").exists());
        assertFalse(new File(storage, "notes.txt").exists());

        // A name the file system cannot take leaves the file, the list and the record as they were.
        shadowOf(main.<android.widget.ListView>findViewById(R.id.task_list)).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // The slash makes the target a subfolder that does not exist, so the rename on disk fails.
        rename.<EditText>findViewById(R.id.rename_edittext).setText("no/such");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(main.getString(R.string.rename_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(new File(storage, "renamed.txt").exists());
        assertEquals("renamed.txt", main.database.getTasks().get(0).getFileName());
        // Reloading from SQLite shows that the earlier rename was saved to the table, not only
        // applied to the list.
        forgetStore();
        assertEquals("renamed.txt", DocumentStore.getInstance(main).getTasks().get(0).getFileName());
    }
}
