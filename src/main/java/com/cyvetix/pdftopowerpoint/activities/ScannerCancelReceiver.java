/*
 * Broadcast receiver tied to a ScannerActivity. For each broadcast it receives it sets the result
 * code to 0, which later receivers and the sender of an ordered broadcast then see.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScannerCancelReceiver extends BroadcastReceiver {
    final ScannerActivity activity;

    ScannerCancelReceiver(ScannerActivity scannerActivity) {
        this.activity = scannerActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // Clears the result code of the ordered broadcast.
        setResultCode(0);
    }
}
