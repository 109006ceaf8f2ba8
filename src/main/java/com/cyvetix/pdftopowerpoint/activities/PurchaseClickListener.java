/*
 * Starts the purchase of the main product when the billing helper has finished setup, using
 * mainSkuDetails and firstPurchaseListener. Otherwise it restarts setup and tells the user the
 * service is unavailable.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.view.View;
import android.widget.Toast;

import com.cyvetix.pdftopowerpoint.R;

class PurchaseClickListener implements View.OnClickListener {
    final PurchasesActivity activity;

    PurchaseClickListener(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.iabHelper != null && activity.iabHelper.setupDone) {
                activity.iabHelper.launchPurchaseFlow(activity, activity.mainSkuDetails.getSku(), 202, activity.firstPurchaseListener, null);
            } else {
                // Setup is only restarted here and no purchase follows it, so the user must tap
                // again after setup completes.
                if (activity.iabHelper != null)
                    activity.iabHelper.startSetup(activity.setupListener);
                Toast.makeText(activity, activity.getString(R.string.service_unavailable), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception thrown while launching, such as a null mainSkuDetails, shows the same
            // unavailable message.
            Toast.makeText(activity, activity.getString(R.string.service_unavailable), Toast.LENGTH_LONG).show();
        }
    }
}
