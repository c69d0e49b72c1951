// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1): the interface ConsumeResponseListener.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
