/*
 * Once billing setup succeeds, asks the activity's helper to query inventory for skuList, with
 * results going to inventoryListener; a failed setup does nothing. Any exception from the query
 * call is logged to Crashlytics and not rethrown.
 */
package com.cyvetix.pdftopowerpoint.activities;

import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.IabResult;
import com.crashlytics.android.Crashlytics;

class InventoryQueryListener implements IabHelper.OnPurchaseSetupListener {
    final PurchasesActivity activity;

    InventoryQueryListener(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        if (result.isSuccess()) {
            try {
                activity.iabHelper.queryInventoryAsync(true, activity.skuList, activity.inventoryListener);

            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }
}
