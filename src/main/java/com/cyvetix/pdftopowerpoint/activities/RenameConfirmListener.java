/*
 * Handles the OK button of the rename dialog by checking the typed name against existing files,
 * then renaming the selected task's file on disk and updating its record in DocumentStore and the
 * activity's database. The task is first copied into a fresh ConversionTask so the record can be
 * put back if the file cannot be moved. The dialog stays open when the name clashes with another
 * file and closes in every other case, including after a failed rename.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.media.MediaScannerConnection;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.ConversionTask;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;

import java.io.File;

import lib.common.util.storage.StorageUtils;

/**
 * Confirm rename task.
 */
class RenameConfirmListener implements View.OnClickListener {

    final RenameDialogClickListener parent;
    final EditText input;
    final String originalName;
    final AlertDialog dialog;

    RenameConfirmListener(RenameDialogClickListener parent, EditText input, String originalName, AlertDialog dialog) {
        this.parent = parent;
        this.input = input;
        this.originalName = originalName;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A clash only blocks the rename when the typed name differs from the original;
        // resubmitting the unchanged name passes straight through.
        if( ConvertUtils.fileNameExists(input.getText().toString(), DocumentStore.getInstance(parent.activity).getTasks().get(parent.position), parent.activity)
                && !originalName.equals(input.getText().toString()))
            Toast.makeText(parent.activity, parent.activity.getString(R.string.filename_exists), Toast.LENGTH_SHORT).show();
        else{
            // An unchanged name skips all file and database work and just dismisses the dialog.
            if(!originalName.equals(input.getText().toString())){
                ConversionTask newConversionTask = new ConversionTask();
                String oldFilename = DocumentStore.getInstance(parent.activity).getTasks().get(parent.position).getFileName();
                // The copy keeps the old name and path: it gives the old file location below and
                // is the source for the rollback if the move fails.
                ConvertUtils.copyConversionTask(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position), newConversionTask);
                File oldFile = new File(newConversionTask.getFilePath());
                // The user edits only the base name, so the task's extension is re-appended;
                // typing report gives report followed by that extension.
                DocumentStore.getInstance(parent.activity).getTasks().get(parent.position).setFileName(input.getText().toString() + StorageUtils.getExtension(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position)));
                File storage = StorageUtils.getStorageDirectory(parent.activity);
                // The new file is placed in the storage directory rather than next to the old
                // file.
                File newFile = new File(storage, DocumentStore.getInstance(parent.activity).getTasks().get(parent.position).getFileName());
                // The record changes only once the file has moved.
                if(storage != null && oldFile.renameTo(newFile)){
                    DocumentStore.getInstance(parent.activity).getTasks().get(parent.position).setFilePath(newFile.getPath());
                    // A document ID of a single space goes through renameTask, which also gets the
                    // old file name; any other task is saved with updateTask.
                    if(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position).getDocumentId().equals(" ")) {
                        parent.activity.database.renameTask(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position), oldFilename);
                    } else {
                        parent.activity.database.updateTask(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position));
                    }

                    // Both paths are scanned so the media index picks up the new file and sees the
                    // old one is gone.
                    MediaScannerConnection.scanFile(parent.activity, new String[] { newFile.getPath() }, new String[] { StorageUtils.getMimeType(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position)) }, null);
                    MediaScannerConnection.scanFile(parent.activity, new String[] { oldFile.getPath() }, new String[] { StorageUtils.getMimeType(DocumentStore.getInstance(parent.activity).getTasks().get(parent.position)) }, null);


                    parent.activity.refreshTaskList();
                } else {
                    // Nothing moved, so the task gets back its old name.
                    ConvertUtils.copyConversionTask(newConversionTask, DocumentStore.getInstance(parent.activity).getTasks().get(parent.position));
                    // The message separates a missing storage directory from a move that failed.
                    Toast.makeText(parent.activity, parent.activity.getString(storage == null ? R.string.storage_not_available : R.string.rename_failed), Toast.LENGTH_LONG).show();
                }
            }





            dialog.dismiss();
        }
    }
}
