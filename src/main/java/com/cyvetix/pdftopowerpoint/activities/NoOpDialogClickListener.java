/*
 * Dialog button listener whose click does nothing, so pressing the button has no effect beyond the
 * dialog's own handling.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    NoOpDialogClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
