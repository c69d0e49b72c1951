// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1): BillingClient, which here talks to
// the small PlayStore beside it instead of the Play Store app. Callbacks run at once, on the caller's thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTED = 2;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");

    private final PurchasesUpdatedListener listener;
    private int connectionState = ConnectionState.DISCONNECTED;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }
    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }
        public Builder enablePendingPurchases() { return this; }
        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * The connection always succeeds with OK, and onBillingServiceDisconnected is never called;
     * the real client can fail to connect or lose the service.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connectionState = ConnectionState.CONNECTED;
        stateListener.onBillingSetupFinished(OK);
    }

    public int getConnectionState() { return connectionState; }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            ProductDetails details = PlayStore.find(product.productId);
            if (details != null && details.getProductType().equals(product.productType)) {
                found.add(details);
            }
        }
        responseListener.onProductDetailsResponse(OK, found);
    }

    // Unpaid unless a test called PlayStore.payNextPurchase(); a paid subscription change replaces the old purchase.
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored, no purchase screen is shown, and only the first product is
        // read.
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        BillingFlowParams.SubscriptionUpdateParams update = params.subscriptionUpdateParams;
        Purchase purchase = PlayStore.pay(productId, update == null ? null : update.oldPurchaseToken);
        if (purchase == null) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
        } else {
            listener.onPurchasesUpdated(OK, List.of(purchase));
        }
        return OK;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(OK, PlayStore.owned(params.productType));
    }

    /**
     * An unknown token still gets OK here; the real client answers with an error code.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        PlayStore.consume(params.purchaseToken);
        responseListener.onConsumeResponse(OK, params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        PlayStore.acknowledge(params.purchaseToken);
        responseListener.onAcknowledgePurchaseResponse(OK);
    }
}
