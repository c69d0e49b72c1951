// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1): Purchase, as the stand-in store makes it.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    final String productType;
    private final String productId;
    private final String purchaseToken;
    private final String orderId;
    private final long purchaseTime;
    boolean acknowledged;

    Purchase(String productId, String productType, String purchaseToken, String orderId, long purchaseTime) {
        this.productId = productId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseTime = purchaseTime;
    }

    /**
     * This is always PURCHASED; a real purchase can also be PENDING.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public List<String> getProducts() { return List.of(productId); }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }
    public long getPurchaseTime() { return purchaseTime; }
    public boolean isAcknowledged() { return acknowledged; }
}
