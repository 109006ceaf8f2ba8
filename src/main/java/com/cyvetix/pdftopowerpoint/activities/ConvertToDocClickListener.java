/*
 * Dialog button handler that sets every task in MainActivity.conversionTasks to type and name
 * "PDF2DOC", redraws the task list, dismisses the dialog and then starts the conversions.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class ConvertToDocClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ConvertToDocClickListener(MainActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        int i;
        for (i = 0; i < this.activity.conversionTasks.size(); i++) {
            this.activity.conversionTasks.get(i).setConversionType("PDF2DOC");
            this.activity.conversionTasks.get(i).setConversionName("PDF2DOC");
        }
        // The list is refreshed after the loop so it shows the new type; an empty task list skips
        // the loop.
        this.activity.refreshTaskList();
        this.dialog.dismiss();
        this.activity.startConversions();
    }
}
