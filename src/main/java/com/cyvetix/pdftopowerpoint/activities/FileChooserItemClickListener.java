package com.cyvetix.pdftopowerpoint.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.FileEntry;

import java.io.File;

/**
 * A single tap on a file row picks only that file and closes the chooser.
 */
class FileChooserItemClickListener implements AdapterView.OnItemClickListener {
    final FileChooserListActivity activity;

    FileChooserItemClickListener(FileChooserListActivity fileChooserListActivity) {
        this.activity = fileChooserListActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Taps on header rows are ignored. The position i indexes displayedFiles, so that list
        // must match what the adapter shows.
        if (!((FileEntry) this.activity.displayedFiles.get(i)).isHeader()) {
            String path = ((FileEntry) this.activity.displayedFiles.get(i)).getDirectory();
            ((FileEntry) this.activity.displayedFiles.get(i)).getName().substring(0, ((FileEntry) this.activity.displayedFiles.get(i)).getName().lastIndexOf('.'));
            this.activity.setResult(Activity.RESULT_OK);
            ConversionTask conversionTask = new ConversionTask();
            conversionTask.setFileName(((FileEntry) this.activity.displayedFiles.get(i)).getName());
            conversionTask.setState(1);
            conversionTask.setStatus("RUNNING");
            conversionTask.setDate(ConvertUtils.currentDate());
            conversionTask.setFilePath(path + File.separator + ((FileEntry) this.activity.displayedFiles.get(i)).getName());
            conversionTask.setFileSize(ConvertUtils.formatFileSize(new File(conversionTask.getFilePath()).length()));
            // The extension is the text after the last dot, so "scan.pdf" gives "pdf".
            conversionTask.setExtension(((FileEntry) this.activity.displayedFiles.get(i)).getName().substring(((FileEntry) this.activity.displayedFiles.get(i)).getName().lastIndexOf(".") + 1));
            // Any earlier selection is replaced by this single task.
            this.activity.selectedTasks.clear();
            this.activity.selectedTasks.add(conversionTask);
            if (this.activity.keyboardShown) {
                FileChooserListActivity.hideKeyboard(this.activity);
                this.activity.keyboardShown = false;
            }
            this.activity.finish();
        }
    }
}
