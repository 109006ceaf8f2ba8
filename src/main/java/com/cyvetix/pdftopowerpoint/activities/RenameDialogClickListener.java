/*
 * Opens the rename dialog for the task at position: it closes the calling dialog, fills an
 * EditText with the current file name minus its extension, and wires the OK button to
 * RenameConfirmListener, which reaches the activity and position through this listener.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.cyvetix.pdftopowerpoint.R;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;

/**
 * Open rename dialog window.
 *
 */
class RenameDialogClickListener implements View.OnClickListener {

    final MainActivity activity;
    final AlertDialog dialog;
    final int position;

    RenameDialogClickListener(MainActivity activity, AlertDialog dialog, int position) {
        this.activity = activity;
        this.dialog = dialog;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        view = LayoutInflater.from(activity).inflate(R.layout.rename_dialog, null);
        final EditText input = view.findViewById(R.id.rename_edittext);
        // Keeps the text up to the last dot only, e.g. slides.v2.pptx becomes slides.v2;
        // RenameConfirmListener compares against this string to spot an unchanged name.
        String originalFileName = DocumentStore.getInstance(activity).getTasks().get(position).getFileName().substring(0, DocumentStore.getInstance(activity).getTasks().get(position).getFileName().lastIndexOf('.'));
        input.setText(originalFileName);
        input.setOnClickListener(new ShowCursorClickListener(activity, input));
        final AlertDialog renameDialog = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle).setView(view).setNegativeButton(activity.getString(R.string.cancel), null).setPositiveButton(activity.getString(R.string.ok), null).create();
        renameDialog.show();
        // The listener is attached after show() because getButton only returns the button once the
        // dialog is shown; replacing it this way also stops the button from closing the dialog
        // itself, leaving that to RenameConfirmListener.
        renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new RenameConfirmListener(this, input, originalFileName, renameDialog));
    }
}
