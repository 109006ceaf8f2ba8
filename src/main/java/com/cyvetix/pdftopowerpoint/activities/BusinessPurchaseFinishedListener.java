/*
 * Handles the result of a business-extension purchase attempt. On every path except response 7 it
 * logs exactly one purchase event that carries the current task count. The ninth argument of that
 * event is "1" only for a successful result with a recognised SKU and "0" everywhere else. An
 * accepted result stores the unlock in the activity's preferences and then refreshes the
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

class BusinessPurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    /**
     * Activity whose preferences, purchase-state refresh and context are used by every branch.
     */
    final PurchasesActivity activity;

    BusinessPurchaseFinishedListener(PurchasesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(IabResult result, Purchase purchase) {
        PurchaseEventLogger eventLogger = new PurchaseEventLogger(activity);

        // Read once before branching, so whichever event is logged carries the same count as a
        // decimal string; for example, 3 stored tasks become "3".
        int numberOfFiles = DocumentStore.getInstance(activity).getTasks().size();

        // A failed result never reaches the SKU check below, so purchase is only read on the
        // success path.
        if (result.isFailure()) {
            // 7: item already owned, treated as purchased
            if (result.getResponse() == 7) {
                // Response 7 unlocks the extension just as a success would, but logs no event; the
                // message is built from the base SKU.
                Toast.makeText(activity, ConvertUtils.getPurchaseMessage("com.cyvetix.pdftopowerpoint.businessextension", activity), Toast.LENGTH_LONG).show();
                activity.preferences.setBusinessExtensionPurchased(true);
                activity.updatePurchaseState();
            } else if (result.getResponse() == -1005) {
                // Response -1005 logs the same "0" event as any other failure and changes no
                // stored state.
                eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                        "extension", activity.preferences.getCountryCode(),
                        "optionsMenuOffer", String.valueOf(numberOfFiles),
                        "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
                );
            } else {
                eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                        "extension", activity.preferences.getCountryCode(),
                        "optionsMenuOffer", String.valueOf(numberOfFiles),
                        "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
                );
            }
        } else if (purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_t") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_a") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_b") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_1") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_2") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_3") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_4") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_5") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_6") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_7") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_8") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_9") || purchase.getSku().equals("com.cyvetix.pdftopowerpoint.businessextension_10")) {
            // Reached only when the SKU exactly equals one of fourteen ids: the base id, or the
            // base id with suffix _t, _a, _b or _1 to _10.
            eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                    "extension", activity.preferences.getCountryCode(),
                    "optionsMenuOffer", String.valueOf(numberOfFiles),
                    "1", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
            );

            // The message always names the base SKU, so every accepted variant shows the same
            // text.
            Toast.makeText(activity, ConvertUtils.getPurchaseMessage("com.cyvetix.pdftopowerpoint.businessextension", activity), Toast.LENGTH_LONG).show();
            // Stored before updatePurchaseState is called, so the refresh runs after the flag
            // already reads true.
            activity.preferences.setBusinessExtensionPurchased(true);
            activity.updatePurchaseState();
        } else {
            // A successful result whose SKU is outside the accepted list logs "0" and leaves the
            // extension locked.
            eventLogger.logPurchase("PDFtoPowerPoint", activity.preferences.getInstallId(), activity.preferences.getAppVersion(), activity.preferences.getDeviceModel(),
                    "extension", activity.preferences.getCountryCode(),
                    "optionsMenuOffer", String.valueOf(numberOfFiles),
                    "0", activity.preferences.getLanguage(), activity.preferences.getFirstLaunchDate(), activity.preferences.getLaunchCount()
            );
        }
    }
}
