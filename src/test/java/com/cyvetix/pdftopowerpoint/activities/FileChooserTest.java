/*
 * Tests the file chooser screen under Robolectric: its grouped list, single taps, checked headers,
 * the type and count limits on a multiple choice, and name search. Before each test, five 4-byte
 * files go into the docs and work folders of external storage. The chooser is built from the
 * intent that main's button started, and setup waits until six rows show. Chosen files come back
 * through the static FileChooserListActivity.selectedTasks, which the tests read after each
 * action.
 */
package com.cyvetix.pdftopowerpoint.activities;

import static com.cyvetix.pdftopowerpoint.activities.MainActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.FileEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    MainActivity main;
    ActivityController<FileChooserListActivity> controller;
    FileChooserListActivity chooser;
    Intent chooserIntent;

    /**
     * Each file gets four bytes, which is why a chosen file later reports 4 B. mkdirs returns
     * false for an existing folder and that is ignored, so several files can share one folder.
     */
    static File makeFile(String folder, String name) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'%', 'P', 'D', 'F'});
        }
        return file;
    }

    @Before
    public void openChooser() throws Exception {
        makeFile("docs", "a.pdf");
        makeFile("docs", "b.pdf");
        makeFile("docs", "notes.txt");
        makeFile("docs", "photo.jpg");
        makeFile("work", "Report.pdf");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.choose_files_button).performClick();
        // The same intent object is kept so that receiveResult can later match the result to the
        // request main started.
        chooserIntent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(FileChooserListActivity.class, chooserIntent).setup();
        chooser = controller.get();
        // The list fills in the background. The six rows are two folder headers plus a.pdf, b.pdf,
        // notes.txt and Report.pdf; photo.jpg is not listed.
        waitUntil(() -> chooser.displayedFiles.size() == 6);
    }

    @Test
    public void listsDocumentsUnderOneHeaderPerFolder() {
        String[] rows = new String[6];
        for (int i = 0; i < 6; i++) {
            FileEntry entry = chooser.displayedFiles.get(i);
            // A header row becomes # and the last part of its folder path, and any other row
            // becomes its file name, so the whole list reads as one string.
            rows[i] = entry.isHeader() ? "#" + new File(entry.getDirectory()).getName() : entry.getName();
        }
        assertEquals("#docs a.pdf b.pdf notes.txt #work Report.pdf", String.join(" ", rows));
    }

    @Test
    public void tapOnFileReturnsItAndMainShowsFormatDialog() {
        // Row 0 is the docs header, and tapping it keeps the chooser open. Row 2, b.pdf, ends it
        // with one selected task.
        shadowOf(chooser.listView).performItemClick(0);
        assertFalse(chooser.isFinishing());
        shadowOf(chooser.listView).performItemClick(2);
        assertTrue(chooser.isFinishing());
        ConversionTask task = FileChooserListActivity.selectedTasks.get(0);
        assertEquals("b.pdf", task.getFileName());
        assertEquals("pdf", task.getExtension());
        assertEquals("4 B", task.getFileSize());
        assertEquals(1, task.getState());
        assertTrue(new File(task.getFilePath()).exists());

        // Main gets only the result code and null data, so the task must reach its database
        // without the result intent.
        shadowOf(main).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), null);
        assertEquals(task, main.database.getTasks().get(0));
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.to_pptx_button);
        assertTrue(dialog.isShown());
    }

    @Test
    public void checkedHeaderConvertsItsFilesUpToTheLastRow() {
        FileChooserChoiceListener listener = new FileChooserChoiceListener(chooser);
        // The new listener is attached to nothing, so after checking row 4, the work header, the
        // test calls its callback itself.
        chooser.listView.setItemChecked(4, true);
        listener.onItemCheckedStateChanged(null, 4, 4, true);
        // Checking the header also checks the rows after it, here row 5, Report.pdf.
        assertTrue(chooser.listView.isItemChecked(5));
        listener.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_convert));
        // The header yields no task of its own.
        assertEquals(1, FileChooserListActivity.selectedTasks.size());
        assertEquals("Report.pdf", FileChooserListActivity.selectedTasks.get(0).getFileName());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        listener.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_convert_deselect_all));
        assertFalse(chooser.listView.isItemChecked(5));
    }

    @Test
    public void refusesMixedTypesAndMoreThanOneHundredFiles() throws Exception {
        FileChooserChoiceListener listener = new FileChooserChoiceListener(chooser);
        // Rows 1 and 3 are a.pdf and notes.txt, two types, so converting shows a toast and the
        // chooser stays open.
        chooser.listView.setItemChecked(1, true);
        chooser.listView.setItemChecked(3, true);
        listener.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_convert));
        assertEquals(chooser.getString(R.string.only_one_type), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        // With 101 more files in the folder many, the list holds 108 rows with headers: docs 4,
        // many 102 and work 2.
        for (int i = 0; i < 101; i++)
            makeFile("many", "f" + i + ".pdf");
        FileChooserListActivity many = Robolectric.buildActivity(FileChooserListActivity.class).setup().get();
        waitUntil(() -> many.allFiles.size() == 108);
        listener = new FileChooserChoiceListener(many);
        for (int i = 0; i < 108; i++)
            many.listView.setItemChecked(i, !String.valueOf(many.allFiles.get(i).getName()).endsWith(".txt"));
        listener.onActionItemClicked(null, new RoboMenuItem(R.id.action_mode_convert));
        assertEquals(many.getString(R.string.one_hundred_files_max), ShadowToast.getTextOfLatestToast());
        assertFalse(many.isFinishing());
    }

    @Test
    public void searchFiltersNamesIgnoringCaseAndCancelRestores() throws Exception {
        chooser.searchButton.performClick();
        assertEquals(View.VISIBLE, chooser.searchField.getVisibility());
        assertEquals(View.GONE, chooser.titleView.getVisibility());
        assertTrue(chooser.keyboardShown);
        // REP matches Report.pdf though the case differs. The two rows left are the work header
        // and that file.
        chooser.searchField.setText("REP");
        waitUntil(() -> chooser.displayedFiles.size() == 2);
        assertEquals("Report.pdf", chooser.displayedFiles.get(1).getName());
        assertEquals(2, chooser.fileAdapter.getCount());

        chooser.cancelSearchButton.performClick();
        waitUntil(() -> chooser.displayedFiles.size() == 6);
        assertEquals(View.VISIBLE, chooser.titleView.getVisibility());
        assertEquals(View.VISIBLE, chooser.searchButton.getVisibility());
        assertFalse(chooser.keyboardShown);
    }
}
