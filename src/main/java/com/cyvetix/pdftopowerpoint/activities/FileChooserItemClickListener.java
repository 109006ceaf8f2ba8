/*
 * Handles a single tap in the file chooser. A tapped file becomes the only entry of
 * activity.selectedTasks, as a RUNNING ConversionTask with its path, size and extension filled in,
 * and the activity then finishes with RESULT_OK.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;

import java.io.File;

class FileChooserItemClickListener implements AdapterView.OnItemClickListener {
    final FileChooserListActivity activity;

    FileChooserItemClickListener(FileChooserListActivity fileChooserListActivity) {
        this.activity = fileChooserListActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on header rows are ignored. The position indexes displayedFiles, so that list
        // must match what the adapter shows.
        if (!this.activity.displayedFiles.get(position).isHeader()) {
            String path = this.activity.displayedFiles.get(position).getDirectory();
            // The result is set before finish so that it is delivered.
            this.activity.setResult(Activity.RESULT_OK);
            ConversionTask conversionTask = new ConversionTask();
            conversionTask.setFileName(this.activity.displayedFiles.get(position).getName());
            conversionTask.setState(1);
            conversionTask.setStatus("RUNNING");
            conversionTask.setDate(ConvertUtils.currentDate());
            // The full path joins the entry's directory and name with the platform separator. The
            // size on the next line is read from that path, and File.length gives 0 if nothing is
            // there.
            conversionTask.setFilePath(path + File.separator + this.activity.displayedFiles.get(position).getName());
            conversionTask.setFileSize(ConvertUtils.formatFileSize(new File(conversionTask.getFilePath()).length()));
            // Everything after the last dot: "a.b.pdf" gives "pdf". A name without a dot keeps its
            // whole name, because lastIndexOf returns -1.
            conversionTask.setExtension(this.activity.displayedFiles.get(position).getName().substring(this.activity.displayedFiles.get(position).getName().lastIndexOf(".") + 1));
            // Clearing before adding hands back exactly one task and drops any earlier selection.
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
