package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: the game's part, since the Unity engine can't run here. It starts the app and makes
 * the calls that the game's C# makes, each job once. Every Unity message and SDK log line is printed.
 * Left out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // This is set before the activity is built so that the logging during its start also
        // reaches the console.
        ShadowLog.stream = System.out;
        // Android grants INTERNET at install; Robolectric grants nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        YFDataAgentPlugin.getInstance().Init(activity);

        // A 12-character sandbox token, as a build sets its real one.
        AppConfig.AdjustAppToken = "abcdef123456";
        AppConfig.AdjustEnvironment = "sandbox";
        AdjustPlugin adjust = AdjustPlugin.getInstance();
        adjust.InitAdjustSdk(activity);
        adjust.SendEvent(adjust.GetLogEventToken("adjust_first_open"));
        adjust.SendAdRevenue("applovin_max_sdk", 0.002, "USD", 1, "AppLovin", "Banner");
        adjust.SendPurchaseRevenue("coins_100", 0.99, "USD");
        adjust.SendOneTimeEvent(adjust.GetLogEventToken("adjust_first_game_start"));

        AdManager ads = AdManager.getInstance();
        ads.InitGoogleUMP(activity);
        ads.ShowBannerAd(activity, true);
        ads.RefreshBanner(false, activity);
        ads.ShowBannerAd(activity, false);
        ads.DestroyBannerAd(activity);
        ads.ShowInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ads.ShowRewardAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ads.HasRewardAdCache();
        ads.ShowOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        ads.HasOpenAdCache();

        PurchasesManager billing = PurchasesManager.getInstance();
        billing.InitBillingClient(activity);
        billing.QueryMoreProduct(activity, new String[]{"coins_100", "sub_weekly"}, new int[]{1, 2});
        billing.StartPurchases(activity, "coins_100", 1);
        billing.StartPurchases(activity, "sub_weekly", 2);
        billing.QuerySubscriptions();
        billing.RemuneratePurchases();

        YFDataAgentPlugin data = YFDataAgentPlugin.getInstance();
        // The string holds four dash-separated fields; YFDataTest shows this same string filled in
        // as current_lev 3, level_id 12, coins 500 and eas_ad_event show.
        data.SetReportData("3-12-500-show");
        data.SendEasAdEvent("ad-1", "reward", "RewardAd", "success", "AppLovin", 0.002, "USD", 30, 1);
        data.SetIAPReportData("3-12-500-0.99");
        data.SendEasIapEvent("coins_100", 1, "", "", "inapp", 1);
        data.ReportOpenTotal();
        data.ReportInterTotal();
        data.ReportRewardTotal();
        data.FlushData();

        UnitySplashSDK.getInstance().onHideSplash();
        // Idling lets the hide finish, and SplashTest likewise checks for the removed splash only
        // after the same idle.
        shadowOf(Looper.getMainLooper()).idle();
        // The Adjust SDK works on its own threads: give it a moment to log.
        Thread.sleep(2000);
    }
}
