package com.android.vending.billing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the app store's billing service. It answers unpaid: setup succeeds, prices come
 * from its own list, nothing is owned and a purchase ends unpaid. Only a test's own call
 * (markBought, setAvailable) changes that.
 */
public class BillingService {
    private static final Set<String> owned = new HashSet<>();
    private static final Set<String> paid = new HashSet<>();
    private static boolean available = true;

    /** 0 when billing works, 3 (billing unavailable) otherwise. */
    public static synchronized int isBillingSupported(String packageName) {
        return available ? 0 : 3;
    }

    public static synchronized List<String> getPurchases(String packageName) {
        if (!available)
            throw new IllegalStateException("Billing service unavailable");
        return new ArrayList<>(owned);
    }

    /**
     * The price here is fixed by name, whereas Google Play returns each product's listed store
     * price.
     */
    public static String getPrice(String sku) {
        if (sku.contains(".lifetime"))
            return "$9.99";
        if (sku.contains(".businessextension"))
            return "$4.99";
        return "$2.99";
    }

    /** 0 paid, 7 already owned, 1 the user did not pay. */
    public static synchronized int buy(String packageName, String sku) {
        if (owned.contains(sku))
            return 7;
        if (!paid.remove(sku))
            return 1;
        owned.add(sku);
        return 0;
    }

    /** For tests: the next purchase of this product is paid. */
    public static synchronized void markBought(String sku) {
        paid.add(sku);
    }

    /** For tests: the service answers, or fails every call. */
    public static synchronized void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** For tests: nothing owned, nothing paid, the service available. */
    public static synchronized void reset() {
        owned.clear();
        paid.clear();
        available = true;
    }
}
