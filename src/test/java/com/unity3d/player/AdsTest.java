/*
 * Runs the ad flow through AdManager under Robolectric and judges it by the Unity messages and
 * other log lines it produces. On its first call, startAds grants consent with InitGoogleUMP, and
 * every later test reuses the ads that call started. Each test drives shows or banner calls, idles
 * the main looper so posted callbacks run, and compares the messages in order.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

// The plugins are singletons that outlive a test, so every test starts the ads through
// startAds(), and the first one to run checks the answers given before the SDK starts.
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Static so it outlives a single test instance, like the singletons it guards.
     */
    private static boolean started;
    private final AdManager ads = AdManager.getInstance();

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    /** Unity messages sent to the game since the last ShadowLog.clear(), as "Event payload". */
    private static List<String> sent() {
        // Strips the object name and trims, so "GameEntry(Clone) FailDisplayInterAd " with its
        // empty payload becomes "FailDisplayInterAd".
        return logs("Unity").stream().map(m -> m.replace("GameEntry(Clone) ", "").trim()).collect(Collectors.toList());
    }

    private Activity startAds() {
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        if (!started) {
            started = true;
            ShadowLog.clear();
            ads.HasRewardAdCache();
            ads.ShowInterstitialAd(activity);
            // Before init both ad fields are null, so the cache query says false and the show
            // fails.
            assertEquals(List.of("HasRewardAdCacheEvent false", "FailDisplayInterAd"), sent());
            ads.InitGoogleUMP(activity);
        }
        // Cleared after startup so each test sees only its own messages.
        ShadowLog.clear();
        return activity;
    }

    @Test
    public void consentStartsAdsThatLoad() {
        startAds();
        ads.HasRewardAdCache();
        // Consent has started the SDK and the rewarded ad has loaded.
        assertEquals(List.of("HasRewardAdCacheEvent true"), sent());
    }

    @Test
    public void bannerShowsHidesRefreshesAndGoes() {
        Activity activity = startAds();
        ads.ShowBannerAd(activity, true);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is added last to the content view, so it is the final child.
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.ShowBannerAd(activity, false);
        assertEquals(View.GONE, banner.getVisibility());
        ads.RefreshBanner(false, activity);
        ads.RefreshBanner(true, activity);
        ads.DestroyBannerAd(activity);
        assertNull(banner.getParent());
        // loadAd appears once because the hide call reuses the banner instead of building another.
        assertEquals(List.of("loadAd", "stopAutoRefresh", "startAutoRefresh", "destroy"), logs("MaxAdView"));
    }

    @Test
    public void interstitialShowsAndLoadsAgain() {
        Activity activity = startAds();
        ads.ShowInterstitialAd(activity);
        // Idling the main looper runs the display and close callbacks; the second show succeeds
        // only because the close asked for a new load.
        shadowOf(Looper.getMainLooper()).idle();
        ads.ShowInterstitialAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("StartDisplayInterAd", "DisplayedInterAd", "CloseInterAd",
                "StartDisplayInterAd", "DisplayedInterAd", "CloseInterAd"), sent());
    }

    @Test
    public void rewardedAdRewards() {
        Activity activity = startAds();
        ads.ShowRewardAd(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // RewardAdRewarded must come between the display and the close.
        assertEquals(List.of("StartDisplayRewardAd", "DisplayedRewardAd", "RewardAdRewarded", "CloseRewardAd"), sent());
    }

    @Test
    public void openAdShowsAndRetriesWithBackoff() {
        Activity activity = startAds();
        ads.ShowOpenAd();
        shadowOf(Looper.getMainLooper()).idle();
        ads.HasOpenAdCache();
        // ShowOpenAd reaches the manager built during init, and after the ad closes the cache
        // query again reports true.
        assertEquals(List.of("StartDisplayOpenAd", "DisplayedOpenAd", "CloseOpenAd", "HasOpenAdCacheEvent true"), sent());

        AppOpenAdManager open = new AppOpenAdManager(activity, AppConfig.AppOpenAdUnitId_Max);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowLog.clear();
        // Each failure replaces the pending retry with one that waits twice as long, up to 64 s.
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            open.onAdLoadFailed(AppConfig.AppOpenAdUnitId_Max, () -> "no fill");
            // Idles one millisecond short of each wait, so no retry runs, and the next failure
            // replaces the pending one.
            looper.idleFor(Duration.ofSeconds(seconds).minusMillis(1));
            assertEquals(0, retries());
        }
        // After the seventh failure the pending wait is 64 s and 64 s minus 1 ms has passed, so
        // one more millisecond fires it.
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(1, retries());
        // That reload succeeded, so the next failure waits 2 s again.
        open.onAdLoadFailed(AppConfig.AppOpenAdUnitId_Max, () -> "no fill");
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(2, retries());
    }

    private static long retries() {
        // Counts the AppOpenAdManager lines that begin with this prefix, one per reload the
        // handler ran.
        return logs("AppOpenAdManager").stream().filter(m -> m.startsWith("尝试重新加载广告")).count();
    }

    @Test
    public void shownOpenAdLogsFirebaseEvent() {
        startAds();
        ads.ShowOpenAd();
        // Checked without idling the looper, so the show call itself logs the event, with no
        // parameters.
        assertEquals(List.of("logEvent ad_openAD_show null"), logs("FirebaseAnalytics"));
    }
}
