// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1): ProductDetails, an entry of the stand-in store's catalogue.
package com.android.billingclient.api;

import java.util.List;

/**
 * Only the id, the type and the offers' currency and formatted price exist here; the real class
 * also gives a name, title, description and prices in micros.
 */
public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> subscriptionOfferDetails;

    // A subscription has one offer with one pricing phase; an in-app product has a one-time offer.
    ProductDetails(String productId, String productType, String currencyCode, String formattedPrice, String offerToken) {
        this.productId = productId;
        this.productType = productType;
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        oneTimePurchaseOfferDetails = subs ? null : new OneTimePurchaseOfferDetails(currencyCode, formattedPrice);
        subscriptionOfferDetails = subs ? List.of(new SubscriptionOfferDetails(offerToken,
                new PricingPhases(List.of(new PricingPhase(currencyCode, formattedPrice))))) : null;
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTimePurchaseOfferDetails; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return subscriptionOfferDetails; }

    public static final class OneTimePurchaseOfferDetails {
        private final String priceCurrencyCode;
        private final String formattedPrice;

        OneTimePurchaseOfferDetails(String currency, String price) { priceCurrencyCode = currency; formattedPrice = price; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
        public String getFormattedPrice() { return formattedPrice; }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String token, PricingPhases phases) { offerToken = token; pricingPhases = phases; }
        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) { this.pricingPhaseList = pricingPhaseList; }
        public List<PricingPhase> getPricingPhaseList() { return pricingPhaseList; }
    }

    public static final class PricingPhase {
        private final String priceCurrencyCode;
        private final String formattedPrice;

        PricingPhase(String currency, String price) { priceCurrencyCode = currency; formattedPrice = price; }
        public String getPriceCurrencyCode() { return priceCurrencyCode; }
        public String getFormattedPrice() { return formattedPrice; }
    }
}
