/*
 * Dialog button handler that gives every queued task in MainActivity.conversionTasks the type
 * "2PDF", then redraws the task list, closes the dialog and starts the conversions. Unlike the
 * fixed-name formats, each task's display name here comes from ConvertUtils.getConversionName.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.cyvetix.pdftopowerpoint.model.ConvertUtils;

class ConvertTo2PdfClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    ConvertTo2PdfClickListener(MainActivity mainActivity, AlertDialog alertDialog) {
        this.activity = mainActivity;
        dialog = alertDialog;
    }

    public void onClick(View view) {
        int i;
        for (i = 0; i < this.activity.conversionTasks.size(); i++) {
            this.activity.conversionTasks.get(i).setConversionType("2PDF");
            // Runs after the type is set, so the task handed to getConversionName already carries
            // "2PDF".
            this.activity.conversionTasks.get(i).setConversionName(ConvertUtils.getConversionName(this.activity.conversionTasks.get(i)));
        }
        this.activity.refreshTaskList();
        dialog.dismiss();
        // Called only after every task is tagged; with an empty list the loop does nothing.
        this.activity.startConversions();
    }
}
