/*
 * Immutable pair of a SKU and its price text, kept exactly as BillingService.getPrice returned it
 * and never parsed.
 */
package com.cyvetix.pdftopowerpoint.iap;

/** A product that the store sells, with its price. */
public class SkuDetails {
    final String sku;
    final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
}
