/*
 * Wraps the BillingService calls for the purchase screens and reports every outcome to a listener
 * as an IabResult. startSetup checks billing support and sets setupDone. queryInventoryAsync fills
 * a Purchase used as an inventory on a worker thread and hands it to the main thread.
 * launchPurchaseFlow buys one SKU. Setup and purchase both call their listener before returning,
 * on the caller's thread.
 */
package com.cyvetix.pdftopowerpoint.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;

import java.util.List;

/**
 * Talks to the store's billing service: setup, the inventory (what is owned and the prices) and
 * the purchase flow.
 */
public class IabHelper {
    public interface OnPurchaseSetupListener {
        void onSetupFinished(IabResult result);
    }

    public interface OnInventoryReadyListener {
        void onInventoryReady(IabResult result, Purchase inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Set by startSetup: true only when billing answered 0.
     */
    public boolean setupDone;

    final Context context;

    public IabHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSetup(OnPurchaseSetupListener listener) {
        int response = BillingService.isBillingSupported(context.getPackageName());
        setupDone = response == 0;
        listener.onSetupFinished(new IabResult(response, setupDone ? "Setup successful." : "Billing unavailable."));
    }

    /** Asks the store off the main thread; the answer is posted to the main thread. */
    public void queryInventoryAsync(final boolean withDetails, final List<String> skus, final OnInventoryReadyListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Purchase with a null SKU serves as the inventory; only its owned set and
                // details map are filled.
                Purchase inventory = new Purchase(null);
                IabResult result = new IabResult(0, "Inventory refresh successful.");
                try {
                    inventory.owned.addAll(BillingService.getPurchases(context.getPackageName()));
                    // skus is read only when withDetails is true, so it may be null otherwise;
                    // each SKU costs one getPrice call.
                    if (withDetails)
                        for (String sku : skus)
                            inventory.details.put(sku, new SkuDetails(sku, BillingService.getPrice(sku)));
                } catch (IllegalStateException e) {
                    // A store that throws IllegalStateException is reported as response 6 with a
                    // null inventory, so a listener must check the result before reading the
                    // inventory.
                    result = new IabResult(6, e.getMessage());
                    inventory = null;
                }
                // Copied into finals because result and inventory are reassigned above, and the
                // posted Runnable can capture only effectively final locals.
                final IabResult answer = result;
                final Purchase answerInventory = inventory;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInventoryReady(answer, answerInventory);
                    }
                });
            }
        }).start();
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String payload) {
        int response = BillingService.buy(activity.getPackageName(), sku);
        // Response 0 yields a Purchase holding the SKU and response 7 yields 7 with no purchase;
        // every other response is reported as -1005 with no purchase.
        if (response == 0)
            listener.onPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
        else if (response == 7)
            listener.onPurchaseFinished(new IabResult(7, "Item already owned"), null);
        else
            listener.onPurchaseFinished(new IabResult(-1005, "User cancelled"), null);
    }
}
