/*
 * Dialog button handler that gives every task in MainActivity.conversionTasks the type and name
 * "PDF2TXT", refreshes the task list, dismisses the dialog and starts the conversions.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class ConvertToTxtClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ConvertToTxtClickListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        int i;
        for (i = 0; i < this.activity.conversionTasks.size(); i++) {
            this.activity.conversionTasks.get(i).setConversionType("PDF2TXT");
            this.activity.conversionTasks.get(i).setConversionName("PDF2TXT");
        }
        // The redraw and start happen only after the whole list is tagged; an empty list skips the
        // loop.
        this.activity.refreshTaskList();
        dialog.dismiss();
        this.activity.startConversions();
    }
}
