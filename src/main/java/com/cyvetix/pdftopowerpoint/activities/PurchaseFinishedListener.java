/*
 * Reacts to a finished inventory query by handing any returned Purchase to the activity's
 * PurchaseTask and then, on success, recomputing the lifetime, business-extension and
 * batch-conversion flags in the activity's preferences from the product IDs it holds. On failure,
 * a pending restore is cleared and RestoreFailToastRunnable is posted to the main looper to report
 * it. On success with a restore pending, the flag is cleared and PurchasesActivity opens, so
 * restorePurchasesPending is the state shared with MainActivity that links a restore request to
 * its result.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.content.Intent;
import android.os.Handler;

import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.IabResult;
import com.cyvetix.pdftopowerpoint.iap.Purchase;

/** Applies the purchased products once the inventory query has finished. */
class PurchaseFinishedListener implements IabHelper.OnInventoryReadyListener {
    /**
     * Supplies the preferences and restorePurchasesPending used here, and is also the context
     * RestoreFailToastRunnable reads through this listener.
     */
    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryReady(IabResult iabresult, Purchase purchase) {
        // PurchaseTask is an inner class of MainActivity, so it is created through the activity
        // instance; this runs before the result check, so a purchase that arrives with a failed
        // result is still handed on.
        if (purchase != null)
            activity.new PurchaseTask().execute(new Purchase[]{
                purchase
            });
        // The toast is posted through a Handler on the main looper so it is shown on the UI thread
        // whichever thread delivers this callback.
        if (iabresult.isFailure())
        {
            activity.restorePurchasesPending = false;
            (new Handler(activity.getMainLooper())).post(new RestoreFailToastRunnable(this));
        } else
        {
            // Any one of the listed lifetime IDs sets the flag, and it is written false when none
            // matches, so each successful query overwrites the stored value instead of only
            // raising it.
            if(purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_a") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_b") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_t") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_1") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_2") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_3") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_4") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_5") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_6") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_7") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_8") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_9") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_10") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_11") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_12") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_13") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_14") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_15"))
                activity.preferences.setLifetimePurchased(true);
            else
                activity.preferences.setLifetimePurchased(false);

            // Same rule for the business extension, checked against its own list of IDs.
            if(purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_a") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_b") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_t") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_1") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_2") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_3") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_4") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_5") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_6") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_7") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_8") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_9") ||
                    purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_10"))
                activity.preferences.setBusinessExtensionPurchased(true);
            else
                activity.preferences.setBusinessExtensionPurchased(false);

            // Batch conversions depend on a single product ID.
            if(purchase.hasPurchase("com.cyvetix.pdftopowerpoint.batch_conversions"))
                activity.preferences.setBatchConversionsPurchased(true);
            else
                activity.preferences.setBatchConversionsPurchased(false);

            // The flag is cleared before starting the activity, so a later inventory result does
            // not open PurchasesActivity again for the same restore.
            if(activity.restorePurchasesPending){
                activity.restorePurchasesPending = false;
                activity.startActivity(new Intent(activity, PurchasesActivity.class));
            }
        }
    }
}
