/*
 * Wraps the Google Play Billing client as a lazily created singleton that Unity code drives:
 * InitBillingClient must run first to build the client and open the connection. After that, the
 * game can look up prices, start purchases, query subscriptions and restore unfinished purchases.
 * Every billing call is asynchronous, and results go back to the game only through
 * UnityPlayer.UnitySendMessage to the GameEntry(Clone) object, plus analytics events through
 * ReportYFDataForIAP. Completed purchases, whether from a live checkout or a restore query, all
 * reach PurchaseSuccess, which acknowledges subscriptions, consumes everything else and notifies
 * Unity. Fields carry state between calls: the product id and type of the current checkout, and
 * the token of an owned subscription that turns the next subscription purchase into a plan change.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 此类用于处理应用内购买和订阅请求
 * */
public class PurchasesManager {

    /**
     * Null until InitBillingClient runs; the public entry points test for null and report failure
     * instead of calling into it.
     */
    private BillingClient _billingClient;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private volatile static PurchasesManager instance = null;
    /**
     * Id of the checkout in progress, set by StartPurchases and read when the result arrives;
     * cleared to an empty string on cancel or failure, but left as it is after a success.
     */
    private String cacheProductId;
    /**
     * Billing product type string from the last StartPurchases call, or null for an unknown type
     * code; every analytics event sends it, restores included.
     */
    private String cacheProductType;
    /**
     * Token of an owned subscription, assigned only by QuerySubscriptions and never cleared, so
     * once it is set every later subscription purchase goes through ChangeSubscription as a plan
     * change rather than a fresh purchase.
     */
    private String old_purchase_token;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private PurchasesManager() {
    }

    /**
     * The first check skips the lock once the instance exists; the second, inside the lock, stops
     * two threads that both saw null from each creating one.
     */
    public static PurchasesManager getInstance() {
        if (instance == null) {
            synchronized (PurchasesManager.class) {
                if (instance == null) {
                    instance = new PurchasesManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method; calling it again builds and connects a new client and
     * replaces the field.
     */
    public void InitBillingClient(Activity activity) { // 初始化 BillingClient&连接GP服务器
        _billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() { // 设置支付结果回调
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Live checkout results: on OK, each purchase goes to PurchaseSuccess as a
                        // non-restore. Pending purchases also arrive here, but PurchaseSuccess
                        // ignores anything not yet PURCHASED, so they surface later through
                        // RemuneratePurchases. An OK result with a null list fails this test and
                        // is reported in the failure branch.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            for (Purchase purchase : purchases) {
                                PurchaseSuccess(purchase, false);
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            // Cancel and failure both notify Unity, send an analytics event with
                            // the cached id, and only then clear that id, so the event must come
                            // before the reset.
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayCancelCallBack", "用户取消购买");
                            ReportYFDataForIAP(null, cacheProductId, -1);
                            cacheProductId = "";
                            Log.d("Billing", "用户取消购买");
                        } else {
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "购买失败: " + billingResult.getDebugMessage());
                            ReportYFDataForIAP(null, cacheProductId, 0);
                            cacheProductId = "";
                            Log.e("Billing", "购买失败: " + billingResult.getDebugMessage());
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        // 连接到 Google Play
        _billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // The setup outcome is only logged; Unity learns of a failed connection only when
                // a later call finds the client disconnected.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("Billing", "BillingClient 连接成功");
                } else {
                    Log.e("Billing", "BillingClient 连接失败: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // 尝试重新连接
                Log.d("Billing", "BillingClient 连接断开，尝试重新连接");
                // Reconnects with no follow-up action, so a failed reconnect is logged but not
                // sent to Unity; the reconnection's own disconnect handler only logs, so a second
                // drop is not retried automatically.
                ReStartBillingConnection(null);
            }
        });
    }

    /**
     * Restores purchases the store still holds, for example ones completed while the app was
     * closed or that were pending; both product types are queried and every result goes to
     * PurchaseSuccess flagged as a restore.
     */
    public void RemuneratePurchases() { // 请求补单
        if (_billingClient == null) {
            Log.e("Billing", "RemuneratePurchases: No Init BillingClient!");
            return;
        }

        //判断连接是否断开
        if (_billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Log.e("Billing", "RemuneratePurchases: BillingClient is Disconnected!");
            return;
        }

        QueryPurchasesParams queryPurchasesParamsINAPP = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        QueryPurchasesParams queryPurchasesParamsSUBS = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();

        // The two queries run independently and may finish in either order; a non-OK result for
        // either type is dropped without any message.
        _billingClient.queryPurchasesAsync(queryPurchasesParamsINAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        // Purchases the store already reports as acknowledged are skipped inside
                        // PurchaseSuccess and produce no Unity message.
                        PurchaseSuccess(purchase, true);
                    }
                }
            }
        });

        _billingClient.queryPurchasesAsync(queryPurchasesParamsSUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (Purchase purchase : list) {
                        PurchaseSuccess(purchase, true);
                    }
                }
            }
        });
    }

    // 查询订阅,返回订阅状态&订阅时间
    public void QuerySubscriptions() {
        // Unlike RemuneratePurchases, guard failures here are also sent to Unity as
        // QuerySubscriptionsFail.
        if (_billingClient == null) {
            Log.e("Billing", "RemuneratePurchases: No Init BillingClient!");
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QuerySubscriptionsFail", "No Init BillingClient!");
            return;
        }

        //判断连接是否断开
        if (_billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Log.e("Billing", "RemuneratePurchases: BillingClient is Disconnected!");
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QuerySubscriptionsFail", "BillingClient is Disconnected!");
            return;
        }

        QueryPurchasesParams queryPurchasesParamsSUBS = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();

        _billingClient.queryPurchasesAsync(queryPurchasesParamsSUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // An empty list is reported as a failure, but a non-empty list with no
                    // PURCHASED entry sends no message at all.
                    if (!list.isEmpty()) {
                        for (Purchase purchase : list) {
                            Log.d("Billing", "订阅项目: " + purchase.getProducts().get(0));
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                // Each purchased subscription overwrites the token, so with
                                // several of them the last one in the list wins and is the one
                                // used for plan changes.
                                old_purchase_token = purchase.getPurchaseToken();
                                long purchaseTime = purchase.getPurchaseTime();
                                Log.d("Billing", "订阅开始时间: " + new Date(purchaseTime));
                                // Sends one success message per purchased subscription: the first
                                // product id, a slash, then the purchase time in epoch
                                // milliseconds, e.g. sub_vip/1234567890123.
                                UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QuerySubscriptionsSuccess", purchase.getProducts().get(0) + "/" + purchaseTime);
                            }
                        }
                    } else {
                        Log.d("Billing", "没有订阅项目");
                        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QuerySubscriptionsFail", "没有订阅项目");
                    }
                } else {
                    Log.e("Billing", "订阅查询失败: " + billingResult.getDebugMessage());
                    UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QuerySubscriptionsFail", "订阅查询失败: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    //重新连接支付服务器
    private void ReStartBillingConnection(RestartConnectFinish restartConnectFinish) {
        // Reuses the existing client instead of building a new one; restartConnectFinish is
        // non-null only when a purchase is waiting on the connection.
        _billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("Billing", "BillingClient 重新连接成功");
                    // The waiting purchase resumes only after setup succeeds.
                    if (restartConnectFinish != null)
                        restartConnectFinish.QueryOneProduct();
                } else {
                    // A failed reconnect is reported to Unity as a purchase failure only when a
                    // purchase was waiting; the background reconnect from the disconnect handler
                    // just logs.
                    if (restartConnectFinish != null)
                        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "BillingClient 重新连接失败");
                    Log.e("Billing", "BillingClient 重新连接失败: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d("Billing", "BillingClient 重新连接断开");
            }
        });
    }

    //通过SDK连接的GP商店查询详细商品信息
    public void QueryMoreProduct(Activity activity, String[] productId, int[] productTypeStr) {
        if (_billingClient == null) {
            Log.e("Billing", "QueryMoreProduct: No Init BillingClient!");
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QueryProductDetailsFail", "No Init BillingClient!");
            return;
        }

        //判断连接是否断开
        if (_billingClient.getConnectionState() != BillingClient.ConnectionState.CONNECTED) {
            Log.e("Billing", "RemuneratePurchases: BillingClient is Disconnected!");
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QueryProductDetailsFail", "BillingClient is Disconnected!");
            return;
        }

        // Expects productId and productTypeStr to be parallel arrays of equal length. Each id gets
        // its own details request, and every callback appends to this one shared list.
        List<ProductDetailData> ProductDetailDataList = new ArrayList<>();

        String type = null;
        for (int i = 0; i < productId.length; i++) {

            // Uses the same code mapping as StartPurchases: 1 is INAPP, 2 is SUBS.
            switch (productTypeStr[i]) {
                case 1:
                    type = BillingClient.ProductType.INAPP;
                    break;
                case 2:
                    type = BillingClient.ProductType.SUBS;
                    break;
            }

            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(List.of(
                                    QueryProductDetailsParams.Product.newBuilder()
                                            .setProductId(productId[i])
                                            .setProductType(type)
                                            .build()))
                            .build();

            // Replies arrive asynchronously and in any order, so the final list follows arrival
            // order rather than the order of productId.
            _billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                        // 处理商品详细信息
                        for (ProductDetails productDetails : productDetailsList) {
                            String productType = productDetails.getProductType();

                            switch (productType) {
                                case BillingClient.ProductType.INAPP: {
                                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                                    if (oneTimePurchaseOfferDetails != null) {
                                        ProductDetailData productDetailData = new ProductDetailData();
                                        productDetailData.productId = productDetails.getProductId();
                                        productDetailData.currencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                        productDetailData.formattedPrice = oneTimePurchaseOfferDetails.getFormattedPrice();

                                        ProductDetailDataList.add(productDetailData);
                                        // The summary goes to Unity only when the list reaches the
                                        // number of ids requested. If any product comes back
                                        // missing, of another type or without an offer, that count
                                        // is never reached and no success message is sent; for
                                        // example, 3 ids with 2 usable replies send nothing.
                                        if (ProductDetailDataList.size() == productId.length)
                                            QueryMoreProductFinish(ProductDetailDataList);
                                    }
                                }
                                break;
                                case BillingClient.ProductType.SUBS: {
                                    List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
                                    if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                                        // Only the first offer of a subscription is read, the same
                                        // offer LaunchBillingFlow buys.
                                        ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails = subscriptionOfferDetailsList.get(0);
                                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                                        List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                                        if (!pricingPhaseList.isEmpty()) {
                                            // The last pricing phase is taken as the displayed
                                            // price; e.g. phases [free trial, 0.99 intro, 4.99
                                            // recurring] give 4.99.
                                            ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(pricingPhaseList.size() - 1);
                                            ProductDetailData productDetailData = new ProductDetailData();
                                            productDetailData.productId = productDetails.getProductId();
                                            productDetailData.currencyCode = pricingPhase.getPriceCurrencyCode();
                                            productDetailData.formattedPrice = pricingPhase.getFormattedPrice();

                                            ProductDetailDataList.add(productDetailData);
                                            if (ProductDetailDataList.size() == productId.length)
                                                QueryMoreProductFinish(ProductDetailDataList);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Each failed id sends its own QueryProductDetailsFail, so several
                        // failures produce several messages.
                        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QueryProductDetailsFail", "查询产品失败: " + billingResult.getDebugMessage());
                        Log.e("Billing", "查询产品失败: " + billingResult.getDebugMessage());
                    }
                }
            });
        }
    }

    /**
     * One row of the price summary, filled from a details reply and read only by
     * QueryMoreProductFinish.
     */
    private class ProductDetailData {
        public String productId; // 产品 ID
        public String currencyCode; // 货币代码
        public String formattedPrice; // 格式化的价格
    }

    /**
     * Joins rows as id-currency-price separated by a vertical bar, with none after the last, e.g.
     * gems_100-USD-$0.99|sub_vip-USD-$4.99, and sends the result as QueryProductDetailsSuccess.
     */
    private void QueryMoreProductFinish(List<ProductDetailData> productDetailDataList) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < productDetailDataList.size(); i++) {
            str.append(productDetailDataList.get(i).productId);
            str.append("-");
            str.append(productDetailDataList.get(i).currencyCode);
            str.append("-");
            str.append(productDetailDataList.get(i).formattedPrice);
            if (i != productDetailDataList.size() - 1) {
                str.append("|");
            }
        }
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "QueryProductDetailsSuccess", str.toString());
    }

    /**
     * Type code 1 maps to INAPP, 2 to SUBS and anything else to null. Id and type are cached
     * before the client checks, so the result listener and analytics can refer to them.
     */
    public void StartPurchases(Activity activity, String productId, int productType) {

        cacheProductId = productId;
        String productTypeStr = null;
        switch (productType) {
            case 1:
                productTypeStr = BillingClient.ProductType.INAPP;
                break;
            case 2:
                productTypeStr = BillingClient.ProductType.SUBS;
                break;
        }
        cacheProductType = productTypeStr;
        if (_billingClient != null) {
            if (_billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
                //连接服务器成功
                PurchaseQueryOneProduct(activity, productId, productTypeStr);
            } else {
                //重连服务器
                String finalProductTypeStr = productTypeStr;
                // When disconnected, the purchase is deferred until a reconnect succeeds and then
                // resumes with the same activity, id and type; the type was copied to a final
                // local because the anonymous class can only capture effectively final variables.
                ReStartBillingConnection(new RestartConnectFinish() {
                    @Override
                    public void QueryOneProduct() {
                        PurchasesManager.getInstance().PurchaseQueryOneProduct(activity, productId, finalProductTypeStr);
                    }
                });
            }
        } else {
            // A missing client fails at once without any analytics event, and cacheProductId stays
            // set.
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "No Init BillingClient! ");
            Log.e("Billing", "No Init BillingClient! ");
        }
    }

    /**
     * Fetches details for one product and starts checkout from them; a subscription goes through
     * ChangeSubscription when QuerySubscriptions has stored an owned token, and through
     * LaunchBillingFlow otherwise.
     */
    private void PurchaseQueryOneProduct(Activity activity, String productId, String productTypeStr) {

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(List.of(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(productTypeStr)
                                        .build()))
                        .build();

        _billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                // An OK reply with an empty list starts no checkout and sends nothing to Unity.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // 处理商品详细信息

                    for (ProductDetails productDetails : productDetailsList) {
                        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
                            if (old_purchase_token == null) {
                                // 启动购买流程,订阅商品
                                LaunchBillingFlow(activity, productDetails);
                            } else {
                                // 启动购买流程,换订阅
                                ChangeSubscription(activity, productDetails, old_purchase_token);
                            }
                        } else if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
                            // 启动购买流程,购买消耗品
                            LaunchBillingFlow(activity, productDetails);
                        }
                    }
                } else {
                    UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "查询产品失败: " + billingResult.getDebugMessage());
                    Log.e("Billing", "查询产品失败: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    // 启动购买流程,购买消耗品或订阅商品
    private void LaunchBillingFlow(Activity activity, ProductDetails productDetails) {
        // Subscriptions need an offer token and always use the first offer; one-time products need
        // only the details.
        List<BillingFlowParams.ProductDetailsParams> productDetailParamsList = null;
        if (productDetails.getProductType().equals(BillingClient.ProductType.SUBS)) {
            // 订阅商品，需要获取订阅计划的 offerToken
            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
            if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                String offerToken = subscriptionOfferDetailsList.get(0).getOfferToken();
                productDetailParamsList = List.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)  // 设置 offerToken，选择特定的订阅计划
                                .build()
                );
            } else {
                UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "订阅商品信息错误：" + productDetails.getProductId());
                Log.e("Billing", "订阅商品信息错误：" + productDetails.getProductId());
                return;
            }
        } else if (productDetails.getProductType().equals(BillingClient.ProductType.INAPP)) {
            // 购买消耗品， 只需要 productDetails
            productDetailParamsList = List.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build()
            );
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailParamsList)
                .setIsOfferPersonalized(false)
                .build();

        // The launch result is not checked here; the purchase outcome, cancel or failure reaches
        // the listener set up in InitBillingClient.
        _billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    //构建订阅升级/降级参数。启动购买流程,换订阅
    private void ChangeSubscription(Activity activity, ProductDetails productDetails, String old_token) {
        // Builds the same first-offer parameters as LaunchBillingFlow, then adds update parameters
        // naming the subscription being replaced.
        BillingFlowParams.ProductDetailsParams productDetailsParams;
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails.getSubscriptionOfferDetails();
        if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
            String offerToken = subscriptionOfferDetailsList.get(0).getOfferToken();
            productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)  // 设置 offerToken，选择特定的订阅计划
                    .build();
        } else {
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PayFailCallBack", "订阅商品信息错误：" + productDetails.getProductId());
            Log.e("Billing", "订阅商品信息错误：" + productDetails.getProductId());
            return;
        }
        BillingFlowParams.SubscriptionUpdateParams subscriptionUpdateParams;
        // The only caller passes a non-null token, so the branch without an old token is not
        // reached from the code here; both branches set replacement mode 5.
        if (old_token != null) {
            subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(old_token) // 设置旧的订阅的购买令牌，用于替换旧的订阅为新的订阅
                    .setSubscriptionReplacementMode(5)
                    .build();
        } else {
            subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder().setSubscriptionReplacementMode(5).build();
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(List.of(productDetailsParams))
                .setSubscriptionUpdateParams(subscriptionUpdateParams)   //订阅相关修改选项
                .setIsOfferPersonalized(false)
                .build();
        _billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Acts only on PURCHASED purchases, so pending ones fall through with no message. For each
     * product id, a purchase the store already marks acknowledged is skipped. Otherwise it is
     * acknowledged or consumed and Unity is told right away, without waiting for that request's
     * result; isRemuneration picks the restore or the live-checkout callback.
     */
    private void PurchaseSuccess(Purchase purchase, boolean isRemuneration) {
        // 购买成功，确认购买并给予用户相应的权益并通知服务器
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            for (String productId : purchase.getProducts()) {
                if (!purchase.isAcknowledged()) {

                    // The product kind comes from the id prefix through isSubscription, not from
                    // the purchase itself.
                    if (isSubscription(productId)) {
                        AcknowledgePurchase(purchase);
                    } else {
                        ConsumeProducts(purchase);
                    }

                    //通知Unity购买成功
                    if (isRemuneration) {
                        // The restore log names the purchase's last product id, while the Unity
                        // message and analytics use the current loop id; subscription payloads add
                        // a slash and the purchase time, e.g. sub_vip/1234567890123, and one-time
                        // products send just the id.
                        Log.d("Billing", "补单商品：" + purchase.getProducts().get(purchase.getProducts().size() - 1));
                        // 调用 Unity 的方法触发购买成功事件
                        if (isSubscription(productId))
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "RemunerateSuccessCallBack", productId + "/" + purchase.getPurchaseTime());
                        else
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "RemunerateSuccessCallBack", productId);
                        Log.d("Billing", "补单成功: " + productId);
                        ReportYFDataForIAP(purchase, productId, 2);
                    } else {
                        // 调用 Unity 的方法触发购买成功事件
                        if (isSubscription(productId))
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PaySuccessCallBack", productId + "/" + purchase.getPurchaseTime());
                        else
                            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "PaySuccessCallBack", productId);
                        Log.d("Billing", "购买成功: " + productId);
                        ReportYFDataForIAP(purchase, productId, 1);
                    }
                }
            }

        }
    }

    /**
     * Consuming removes ownership, so the same one-time product can be bought again; only success
     * is logged, and a failed consume sends nothing to Unity.
     */
    private void ConsumeProducts(Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Handle the success of the consume operation.
                    Log.d("Billing", "INAPP Handle the success of the consume operation.");
                }
            }
        };
        _billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Subscriptions are acknowledged rather than consumed, so they stay owned; a failure produces
     * no log or message.
     */
    private void AcknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d("Billing", "SUBS Handle the success of the consume operation.");
                }
            }
        };

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        _billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * Classifies by prefix only: sub_vip is a subscription and gems_100 is not; the match is
     * case-sensitive, so Sub_vip counts as a one-time product.
     */
    private boolean isSubscription(String productId) {
        return productId.startsWith("sub");
    }

    /**
     * The cacheProductId parameter shadows the field: callers pass the field on cancel or failure
     * and the loop id on success. With a purchase, the event carries its order id, first product
     * id and state; with null, it carries empty strings and state 0. The product type is always
     * the one cached by the last StartPurchases call, even for restores.
     */
    public void ReportYFDataForIAP(Purchase purchase, String cacheProductId, int payDetailCodeForIAP)
    {
        //payDetailCodeForIAP：支付详情代码，0=支付函数发起失败，1=购买成功， 2=补单成功, -1=用户取消购买
        if (purchase != null){
            YFDataAgentPlugin.getInstance().SendEasIapEvent(cacheProductId, payDetailCodeForIAP, purchase.getOrderId(), purchase.getProducts().get(0), cacheProductType, purchase.getPurchaseState());
        }else {
            YFDataAgentPlugin.getInstance().SendEasIapEvent(cacheProductId, payDetailCodeForIAP, "", "", cacheProductType, 0);
        }
    }

    /**
     * Callback for ReStartBillingConnection, run only after a successful reconnect to resume a
     * deferred purchase.
     */
    private interface RestartConnectFinish {
        void QueryOneProduct();
    }
}
