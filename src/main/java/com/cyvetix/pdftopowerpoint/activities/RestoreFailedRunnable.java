/*
 * Shows a long toast with the restore-failed message. PurchasesInventoryListener posts it to the
 * main looper when the inventory result is a failure, and the activity is reached through that
 * listener's field.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.widget.Toast;

import com.cyvetix.pdftopowerpoint.R;

class RestoreFailedRunnable implements Runnable {
    final PurchasesInventoryListener listener;

    RestoreFailedRunnable(PurchasesInventoryListener purchasesInventoryListener) {
        this.listener = purchasesInventoryListener;
    }

    public void run() {
        Toast.makeText(this.listener.activity, this.listener.activity.getString(R.string.restore_purchase_fail), Toast.LENGTH_LONG).show();
    }
}
