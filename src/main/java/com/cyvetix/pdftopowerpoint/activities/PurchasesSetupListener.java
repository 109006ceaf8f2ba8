/*
 * Receives the billing setup result. Only on success does it start the asynchronous inventory
 * query for activity.skuList, with results delivered to activity.inventoryListener. On a failed
 * setup nothing happens, and an exception from starting the query is only logged to Crashlytics.
 */
package com.cyvetix.pdftopowerpoint.activities;

import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.IabResult;
import com.crashlytics.android.Crashlytics;

class PurchasesSetupListener implements IabHelper.OnPurchaseSetupListener {
    final PurchasesActivity activity;

    PurchasesSetupListener(PurchasesActivity purchasesActivity) {
        this.activity = purchasesActivity;
    }

    public void onSetupFinished(IabResult iabResult) {
        if (iabResult.isSuccess()) {
            try {
                this.activity.iabHelper.queryInventoryAsync(true, this.activity.skuList, this.activity.inventoryListener);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
