/*
 * Tests PurchasesManager under Robolectric against PlayStore, judging it by the messages it sends
 * to Unity. Each test gets an empty store and a new manager, then initialises billing. It arranges
 * the store with payNextPurchase or givePurchase, calls the manager, and compares the last message
 * or all of them as object name, event and payload.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /**
     * Every Unity log line begins with the object name and a space.
     */
    private static final String G = "GameEntry(Clone) ";
    private Activity activity;
    private PurchasesManager billing;

    @Before
    public void freshStoreAndManager() throws Exception {
        // Static state lives on across tests in one JVM: empty the store and drop the singleton.
        PlayStore.reset();
        // Nulling the private static field by reflection makes getInstance build a fresh manager,
        // so no connection or saved subscription carries over.
        Field instance = PurchasesManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        billing = PurchasesManager.getInstance();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static List<String> unity() {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) msgs.add(item.msg);
        return msgs;
    }

    private static String last() {
        List<String> msgs = unity();
        // Throws if no Unity message was sent.
        return msgs.get(msgs.size() - 1);
    }

    @Test
    public void callsBeforeInitFailThenInitConnects() {
        billing.QueryMoreProduct(activity, new String[]{"coins_100"}, new int[]{1});
        billing.QuerySubscriptions();
        billing.StartPurchases(activity, "coins_100", 1);
        // Each call fails at once because there is no client; the pay failure's payload keeps a
        // trailing space.
        assertEquals(List.of(G + "QueryProductDetailsFail No Init BillingClient!",
                G + "QuerySubscriptionsFail No Init BillingClient!",
                G + "PayFailCallBack No Init BillingClient! "), unity());

        billing.InitBillingClient(activity);
        List<ShadowLog.LogItem> billingLog = ShadowLog.getLogsForTag("Billing");
        // Init connects straight away, so the last Billing log line already reports success.
        assertEquals("BillingClient 连接成功", billingLog.get(billingLog.size() - 1).msg);
    }

    @Test
    public void queryMoreProductSendsPricesOfInappAndSubs() {
        billing.InitBillingClient(activity);
        // The int array gives each product's type in step with the ids: 1 is queried as an in-app
        // product and 2 as a subscription. Results are joined as id-currency-price with "|".
        billing.QueryMoreProduct(activity, new String[]{"coins_100", "sub_monthly"}, new int[]{1, 2});
        assertEquals(G + "QueryProductDetailsSuccess coins_100-USD-$0.99|sub_monthly-USD-$4.99", last());
    }

    @Test
    public void purchasesCancelPayConsumeAcknowledgeAndChangeSubscription() {
        billing.InitBillingClient(activity);
        billing.StartPurchases(activity, "coins_100", 1);
        // Without payNextPurchase, the purchase flow ends as a user cancel.
        assertEquals(G + "PayCancelCallBack 用户取消购买", last());

        PlayStore.payNextPurchase();
        billing.StartPurchases(activity, "coins_100", 1);
        assertEquals(G + "PaySuccessCallBack coins_100", last());
        // A paid in-app product is consumed, so the store owns none afterwards.
        assertTrue(PlayStore.owned(BillingClient.ProductType.INAPP).isEmpty()); // consumed

        PlayStore.payNextPurchase();
        billing.StartPurchases(activity, "sub_weekly", 2);
        Purchase weekly = PlayStore.owned(BillingClient.ProductType.SUBS).get(0);
        // Subscription payloads add "/" and the purchase time, and the purchase is acknowledged
        // rather than consumed.
        assertEquals(G + "PaySuccessCallBack sub_weekly/" + weekly.getPurchaseTime(), last());
        assertTrue(weekly.isAcknowledged());

        // Once QuerySubscriptions has found the owned one, buying another replaces it by its token.
        billing.QuerySubscriptions();
        PlayStore.payNextPurchase();
        // Afterwards only one subscription remains, the monthly one.
        billing.StartPurchases(activity, "sub_monthly", 2);
        List<Purchase> subs = PlayStore.owned(BillingClient.ProductType.SUBS);
        assertEquals(1, subs.size());
        assertEquals(List.of("sub_monthly"), subs.get(0).getProducts());
        assertEquals(G + "PaySuccessCallBack sub_monthly/" + subs.get(0).getPurchaseTime(), last());
    }

    @Test
    public void remuneratePurchasesDeliversOwnedUnacknowledgedOnes() {
        billing.InitBillingClient(activity);
        PlayStore.givePurchase("coins_100");
        Purchase weekly = PlayStore.givePurchase("sub_weekly");
        billing.RemuneratePurchases();
        // Owned purchases not yet acknowledged are delivered in the order given, with the same
        // payload shapes as a paid purchase.
        assertEquals(List.of(G + "RemunerateSuccessCallBack coins_100",
                G + "RemunerateSuccessCallBack sub_weekly/" + weekly.getPurchaseTime()), unity());
    }

    @Test
    public void querySubscriptionsFailsWithNoneAndSendsAnOwnedOne() {
        billing.InitBillingClient(activity);
        billing.QuerySubscriptions();
        // With nothing owned, the query fails with a message rather than sending an empty success.
        assertEquals(G + "QuerySubscriptionsFail 没有订阅项目", last());

        Purchase weekly = PlayStore.givePurchase("sub_weekly");
        billing.QuerySubscriptions();
        assertEquals(G + "QuerySubscriptionsSuccess sub_weekly/" + weekly.getPurchaseTime(), last());
    }
}
