/*
 * Shows the restore-failure toast using the activity held by the owning PurchaseFinishedListener,
 * which posts this runnable to the main looper.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.widget.Toast;

import com.cyvetix.pdftopowerpoint.R;

class RestoreFailToastRunnable implements Runnable {

    final PurchaseFinishedListener owner;

    RestoreFailToastRunnable(PurchaseFinishedListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Toast.makeText(owner.activity, owner.activity.getString(R.string.restore_purchase_fail), Toast.LENGTH_LONG).show();
    }
}
