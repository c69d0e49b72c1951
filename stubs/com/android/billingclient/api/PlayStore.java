// Not in the billing library: the small store behind the Google Play Billing stand-in (its catalogue and the
// user's owned purchases). Only a test's own call makes a purchase paid or gives the user one.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class PlayStore {
    private static final List<ProductDetails> CATALOGUE = List.of(
            new ProductDetails("coins_100", BillingClient.ProductType.INAPP, "USD", "$0.99", null),
            new ProductDetails("remove_ads", BillingClient.ProductType.INAPP, "USD", "$2.99", null),
            new ProductDetails("sub_weekly", BillingClient.ProductType.SUBS, "USD", "$1.99", "offer-sub_weekly"),
            new ProductDetails("sub_monthly", BillingClient.ProductType.SUBS, "USD", "$4.99", "offer-sub_monthly"));
    private static final List<Purchase> owned = new ArrayList<>();
    private static boolean payNext;
    private static int orders;

    /** For tests: the next billing flow is paid instead of cancelled. */
    public static void payNextPurchase() { payNext = true; }

    /** For tests: the user owns a paid, unacknowledged purchase of this catalogue product. */
    public static Purchase givePurchase(String productId) {
        Purchase purchase = new Purchase(productId, find(productId).getProductType(), "token-" + ++orders,
                "GPA.0000-" + orders, System.currentTimeMillis());
        owned.add(purchase);
        return purchase;
    }

    /** The user's owned purchases of a product type. */
    public static List<Purchase> owned(String productType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase purchase : owned) { if (purchase.productType.equals(productType)) list.add(purchase); }
        return list;
    }

    /** For tests: an empty store, as at the start. */
    public static void reset() {
        owned.clear();
        payNext = false;
    }

    static ProductDetails find(String productId) {
        for (ProductDetails details : CATALOGUE) { if (details.getProductId().equals(productId)) return details; }
        return null;
    }

    static Purchase pay(String productId, String oldPurchaseToken) {
        if (!payNext) return null;
        payNext = false;
        if (oldPurchaseToken != null) consume(oldPurchaseToken); // a subscription change ends the old one
        return givePurchase(productId);
    }

    static void consume(String purchaseToken) {
        owned.removeIf(purchase -> purchase.getPurchaseToken().equals(purchaseToken));
    }

    static void acknowledge(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) purchase.acknowledged = true;
        }
    }
}
