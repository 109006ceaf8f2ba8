/*
 * Handles the billing inventory result from IabHelper. When details are present it caches the main
 * and extra product details, saves their prices and shows them. A failed result posts
 * RestoreFailedRunnable to the main looper. Otherwise it copies ownership of the lifetime,
 * business extension and batch conversion products into the activity's preferences. The three
 * flags are rewritten on each successful result, so a product that is no longer owned has its flag
 * cleared.
 */
package com.cyvetix.pdftopowerpoint.activities;

import android.os.Handler;

import com.cyvetix.pdftopowerpoint.iap.IabHelper;
import com.cyvetix.pdftopowerpoint.iap.IabResult;
import com.cyvetix.pdftopowerpoint.iap.Purchase;
import com.cyvetix.pdftopowerpoint.model.ConvertUtils;
import com.cyvetix.pdftopowerpoint.model.DocumentStore;
import com.crashlytics.android.Crashlytics;

class PurchasesInventoryListener implements IabHelper.OnInventoryReadyListener {
    final PurchasesActivity activity;

    PurchasesInventoryListener(PurchasesActivity purchasesActivity) {
        this.activity = purchasesActivity;
    }

    public void onInventoryReady(IabResult iabResult, Purchase purchase) {
        if (purchase != null) {
            try {
                // The stored SKU index is a string, parsed to an int and mapped to a product ID by
                // ConvertUtils.getMainSku. A non-numeric value throws NumberFormatException, which
                // the catch below handles, so no prices are shown.
                String sku = ConvertUtils.getMainSku(Integer.parseInt(this.activity.preferences.getMainSkuIndex()));
                this.activity.mainSkuDetails = purchase.getSkuDetails(sku);
                // The price is stored through the DocumentStore singleton and the cached details
                // kept on the activity for later use.
                DocumentStore.getInstance(this.activity).saveMainPrice(this.activity.mainSkuDetails.getPrice());
                sku = ConvertUtils.getExtraSku(Integer.parseInt(this.activity.preferences.getExtraSkuIndex()));
                this.activity.extraSkuDetails = purchase.getSkuDetails(sku);
                DocumentStore.getInstance(this.activity).saveExtraPrice(this.activity.extraSkuDetails.getPrice());
                this.activity.showPrices();
            } catch (Exception e) {
                // Any error in the price lookup is only logged to Crashlytics; the result and
                // ownership checks below still run.
                Crashlytics.logException(e);
            }
        }
        // Posting to the main looper's Handler lets the toast show no matter which thread delivers
        // this callback. Returning here leaves the ownership flags as they were.
        if (iabResult.isFailure()) {
            new Handler(this.activity.getMainLooper()).post(new RestoreFailedRunnable(this));
            return;
        }

        // Lifetime counts as purchased if any one of the listed lifetime product IDs is owned; the
        // flag is false only when none are.
        if (!(purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_a") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_b") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_t") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_1") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_2") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_3") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_4") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_5") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_6") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_7") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_8") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_9") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_10") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_11") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_12") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_13") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_14") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.lifetime_15"))) {
            this.activity.preferences.setLifetimePurchased(false);
        } else {
            this.activity.preferences.setLifetimePurchased(true);
        }
        // Same rule for the business extension IDs: owning any one of them sets the flag true.
        if (!(purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_a") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_b") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_t") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_1") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_2") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_3") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_4") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_5") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_6") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_7") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_8") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_9") || purchase.hasPurchase("com.cyvetix.pdftopowerpoint.businessextension_10"))) {
            this.activity.preferences.setBusinessExtensionPurchased(false);
        } else {
            this.activity.preferences.setBusinessExtensionPurchased(true);
        }
        // Batch conversions depend on a single product ID.
        if (purchase.hasPurchase("com.cyvetix.pdftopowerpoint.batch_conversions")) {
            this.activity.preferences.setBatchConversionsPurchased(true);
        } else {
            this.activity.preferences.setBatchConversionsPurchased(false);
        }

    }
}
