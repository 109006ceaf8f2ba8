/*
 * Handles the result of a lifetime purchase attempt. On every path except response 7 it logs
 * exactly one purchase event that carries the current task count. The ninth argument of that event
 * is "1" only for a successful result with a recognised SKU and "0" everywhere else. An accepted
 * result stores the lifetime unlock in the activity's preferences and then refreshes the
 * activity's purchase state.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.widget.Toast;

import analytics.events.purchase.tracking.PurchaseEventLogger;

import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.IabResult;
import com.cyvetix.pdftopowerpoint.iap.Purchase;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;

class LifetimePurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Activity whose preferences, purchase-state refresh and context are used by every branch.
     */
    final PurchasesActivity activity;

    LifetimePurchaseFinishedListener(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {
        PurchaseEventLogger eventLogger = new PurchaseEventLogger(activity);

        // Read once before branching, so whichever event is logged carries the same count as a
        // decimal string; for example, 5 stored tasks become "5".
        int numberOfFiles = DocumentStore.getInstance(activity).getTasks().size();

        // A failed result never reaches the SKU check below, so purchase is only read on the
        // success path.
        if (result.isFailure()) {
            // 7: item already owned, treated as purchased
            if (result.getResponse() == 7) {
                // Response 7 unlocks lifetime just as a success would, but logs no event; the
                // message is built from the base SKU.
                Toast.makeText(activity, ConvertUtils.getPurchaseMessage("com.cyvetix.pdftopowerpoint.lifetime", activity), Toast.LENGTH_LONG).show();
                activity.preferences.setLifetimePurchased(true);
                activity.updatePurchaseState();
            } else if (result.getResponse() == -1005) {
                // Response -1005 logs the same "0" event as any other failure and changes no
                // stored state.
                eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                        "lifetime", activity.preferences.getCountryCode(),
                        "optionsMenuOffer", String.valueOf(numberOfFiles),
                        "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
                );
            } else {
                // Every other failure code also logs "0" and leaves lifetime locked.
                eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                        "lifetime", activity.preferences.getCountryCode(),
                        "optionsMenuOffer", String.valueOf(numberOfFiles),
                        "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
                );
            }
        } else if (purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_t") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_a") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_b") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_1") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_2") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_3") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_4") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_5") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_6") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_7") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_8") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_9") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_10") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_11") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_12") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_13") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_14") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.lifetime_15")) {
            // Reached only when the SKU exactly equals one of nineteen ids: the base id, or the
            // base id with suffix _t, _a, _b or _1 to _15.
            eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                    "lifetime", activity.preferences.getCountryCode(),
                    "optionsMenuOffer", String.valueOf(numberOfFiles),
                    "1", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
            );

            // The message always names the base SKU, so every accepted variant shows the same
            // text.
            Toast.makeText(activity, ConvertUtils.getPurchaseMessage("com.cyvetix.pdftopowerpoint.lifetime", activity), Toast.LENGTH_LONG).show();
            // Stored before updatePurchaseState is called, so the refresh runs after the flag
            // already reads true.
            activity.preferences.setLifetimePurchased(true);
            activity.updatePurchaseState();
        } else {
            // A successful result whose SKU is outside the accepted list logs "0" and leaves
            // lifetime locked.
            eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                    "lifetime", activity.preferences.getCountryCode(),
                    "optionsMenuOffer", String.valueOf(numberOfFiles),
                    "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
            );
        }
    }
}
