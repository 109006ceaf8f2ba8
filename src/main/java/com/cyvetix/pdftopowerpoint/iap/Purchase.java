/*
 * Serves two roles. As one bought product, sku is set and the collections stay empty. As an
 * inventory, sku is null and IabHelper fills owned and details. Asking about an absent SKU gives
 * false or null.
 */
package com.cyvetix.pdftopowerpoint.iap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One purchase (getSku) and, for an inventory query, what is owned and the details of the asked
 * products.
 */
public class Purchase {
    final String sku;
    final Set<String> owned = new HashSet<>();
    final Map<String, SkuDetails> details = new HashMap<>();

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() { return sku; }

    public boolean hasPurchase(String sku) { return owned.contains(sku); }

    public SkuDetails getSkuDetails(String sku) { return details.get(sku); }
}
