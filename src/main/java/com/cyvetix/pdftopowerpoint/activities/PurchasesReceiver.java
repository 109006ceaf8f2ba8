/*
 * Broadcast receiver that sets the result code to 0 for every broadcast it gets, which only
 * ordered broadcasts pass on.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PurchasesReceiver extends BroadcastReceiver {
    final PurchasesActivity activity;

    PurchasesReceiver(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setResultCode(0);
    }
}
