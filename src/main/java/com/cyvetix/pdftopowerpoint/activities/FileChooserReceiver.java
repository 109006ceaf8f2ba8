/*
 * Broadcast receiver that answers every broadcast by setting the result code to 0, which only
 * ordered broadcasts pass on to later receivers.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FileChooserReceiver extends BroadcastReceiver {
    final FileChooserListActivity activity;

    FileChooserReceiver(FileChooserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setResultCode(0);
    }
}
