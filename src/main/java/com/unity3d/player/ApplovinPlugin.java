/*
 * Bridges AppLovin MAX ads to a Unity game. InitApplovin starts the SDK, and only in its ready
 * callback does it create and load the interstitial, the rewarded ad and the open-ad manager.
 * Until then every show or cache query finds a null field and answers with a fail or "false"
 * message. FullscreenListener follows each fullscreen ad: it reloads after a close or a failed
 * display, and it retries failed loads on the shared main-thread handler with a growing delay.
 * Banner calls all run on the UI thread, the only place bannerView changes, and every outcome
 * reaches the game through send.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

/**
 * Starts AppLovin MAX and runs the banner, interstitial and rewarded ads; the open ad is left to
 * AppOpenAdManager. Each state is reported by message name to the Unity object "GameEntry(Clone)".
 */
public class ApplovinPlugin {
    private static final String TAG = "ApplovinPlugin";
    /**
     * Volatile so that a thread seeing a non-null instance in the unlocked first check also sees
     * it fully built.
     */
    private static volatile ApplovinPlugin instance;
    /**
     * Bound to the main looper, so retries run on the main thread whatever thread a load failure
     * arrives on. Both listeners share it, and removeCallbacks(this) drops only the caller's own
     * pending retry because each listener is its own Runnable.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * These three fields stay null until the SDK's init callback sets them. They are volatile
     * because the show and cache methods may read them from another thread.
     */
    private volatile MaxInterstitialAd interstitialAd;
    private volatile MaxRewardedAd rewardedAd;
    private volatile AppOpenAdManager appOpenAdManager;
    // Touched on the UI thread only.
    private MaxAdView bannerView;

    private ApplovinPlugin() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet, and the second
     * check stops two racing first callers from each building one.
     */
    public static ApplovinPlugin getInstance() {
        if (instance == null) {
            synchronized (ApplovinPlugin.class) {
                if (instance == null) {
                    instance = new ApplovinPlugin();
                }
            }
        }
        return instance;
    }

    private static void send(String event, String payload) {
        // Every message goes to the same Unity object by name. The events here all pass an empty
        // payload except the cache queries, which pass "true" or "false".
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", event, payload);
    }

    public void InitApplovin(final Activity activity) {
        // Nothing ad-related is built here, because the SDK calls back later; calls made in the
        // meantime are answered as failures.
        AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration.builder(AppConfig.SdkKey_Max, activity).build();
        AppLovinSdk.getInstance(activity).initialize(config, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                Log.d(TAG, "MAX SDK 初始化完成");
                MaxInterstitialAd inter = new MaxInterstitialAd(AppConfig.InterstitialUnitId_Max, activity);
                // The listener is attached before loadAd so no load result is missed. The field is
                // set before loading because FullscreenListener.run reloads through the field, not
                // through a captured reference.
                inter.setListener(new FullscreenListener(false));
                interstitialAd = inter;
                inter.loadAd();
                // The rewarded ad comes from the SDK's per-unit getInstance rather than from a
                // constructor.
                MaxRewardedAd reward = MaxRewardedAd.getInstance(AppConfig.RewardUnitId_Max, activity);
                reward.setListener(new FullscreenListener(true));
                rewardedAd = reward;
                reward.loadAd();
                appOpenAdManager = new AppOpenAdManager(activity, AppConfig.AppOpenAdUnitId_Max);
            }
        });
    }

    public void ShowInterstitial(Activity activity) {
        // The volatile field is read once into a local so the null check, isReady and showAd all
        // act on the same object.
        MaxInterstitialAd ad = interstitialAd;
        if (ad != null && ad.isReady()) {
            ad.showAd(activity);
            // Sent right after showAd returns, ahead of the SDK's displayed callback, which sends
            // DisplayedInterAd later.
            send("StartDisplayInterAd", "");
        } else {
            send("FailDisplayInterAd", "");
        }
    }

    public void ShowRewardAd(Activity activity) {
        MaxRewardedAd ad = rewardedAd;
        if (ad != null && ad.isReady()) {
            ad.showAd(activity);
            send("StartDisplayRewardAd", "");
        } else {
            send("FailDisplayRewardAd", "");
        }
    }

    public void HasRewardAdCache() {
        MaxRewardedAd ad = rewardedAd;
        // String.valueOf turns the flag into "true" or "false"; before the SDK is ready the field
        // is null, which gives "false".
        send("HasRewardAdCacheEvent", String.valueOf(ad != null && ad.isReady()));
    }

    public void ShowOpenAd() {
        // Before init has finished the manager is null, so the game gets the same fail and "false"
        // answers it gets for the other ads.
        AppOpenAdManager manager = appOpenAdManager;
        if (manager != null) {
            manager.ShowOpenAd();
        } else {
            send("FailDisplayOpenAd", "");
        }
    }

    public void HasOpenAdCache() {
        AppOpenAdManager manager = appOpenAdManager;
        if (manager != null) {
            manager.HasOpenAdCache();
        } else {
            send("HasOpenAdCacheEvent", "false");
        }
    }

    /**
     * The first call adds a 50 dp banner at the bottom of the activity's content and loads it.
     */
    public void ShowBanner(final boolean show, final Activity activity) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, which keeps every read and write of bannerView on that one thread.
        activity.runOnUiThread(() -> {
            if (bannerView == null) {
                bannerView = new MaxAdView(AppConfig.BannerUnitId_Max, activity);
                // 50 dp converted to pixels and truncated: at density 2.75 that is 137.5, cast to
                // 137.
                int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The content view is a FrameLayout, so these params with Gravity.BOTTOM pin the
                // full-width banner to the bottom edge over the Unity view. Added last, it is
                // drawn on top.
                content.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
                // The banner is loaded only when created; later calls only change visibility, and
                // a hidden banner stays attached.
                bannerView.loadAd();
            }
            bannerView.setVisibility(show ? View.VISIBLE : View.GONE);
        });
    }

    public void RefreshBanner(final boolean autoRefresh, Activity activity) {
        activity.runOnUiThread(() -> {
            // Does nothing before ShowBanner has created a banner, or after DestroyBanner.
            if (bannerView == null) {
                return;
            }
            if (autoRefresh) {
                bannerView.startAutoRefresh();
            } else {
                bannerView.stopAutoRefresh();
            }
        });
    }

    public void DestroyBanner(Activity activity) {
        activity.runOnUiThread(() -> {
            if (bannerView != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
                // The banner is detached from its parent before destroy and then cleared, so the
                // next ShowBanner builds, attaches and loads a new one.
                bannerView.destroy();
                bannerView = null;
            }
        });
    }

    /**
     * Reports the interstitial ("Inter") or the rewarded ad ("Reward") as AppOpenAdManager does
     * the open ad. As a Runnable it loads its ad again.
     */
    private class FullscreenListener implements MaxRewardedAdListener, Runnable {
        private final boolean reward;
        private final String name;
        /**
         * Counts load failures in a row, which picks the retry delay; the next successful load
         * resets it.
         */
        private int retryAttempt = 0;

        FullscreenListener(boolean reward) {
            this.reward = reward;
            this.name = reward ? "Reward" : "Inter";
        }

        @Override
        public void run() {
            if (reward) {
                // Reloads through the plugin's field, which InitApplovin set before the first
                // load.
                rewardedAd.loadAd();
            } else {
                interstitialAd.loadAd();
            }
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            Log.d(TAG, name + " 广告加载成功");
            retryAttempt = 0;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError maxError) {
            Log.e(TAG, name + " 广告加载失败: " + maxError.getMessage());
            // The count is raised first, so the first failure asks for the delay of attempt 1.
            // AdsTest expects that delay on the open ad to be 2 s, doubling per failure up to 64
            // s. Removing any pending retry first leaves at most one queued per listener.
            retryAttempt++;
            handler.removeCallbacks(this);
            handler.postDelayed(this, AppOpenAdManager.retryDelayMillis(retryAttempt));
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            // Sends the Adjust impression event for this ad kind, then tells the game, then adds
            // the display to YFDataAgentPlugin's matching total.
            AdjustPlugin.getInstance().SendEvent(AdjustPlugin.getInstance().GetLogEventToken(reward ? "adjust_Rev_impression" : "adjust_Inter_impression"));
            send("Displayed" + name + "Ad", "");
            if (reward) {
                YFDataAgentPlugin.getInstance().ReportRewardTotal();
            } else {
                YFDataAgentPlugin.getInstance().ReportInterTotal();
            }
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            // Reloads before telling the game the ad closed; AdsTest relies on this to show the
            // interstitial a second time.
            run();
            send("Close" + name + "Ad", "");
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            Log.d(TAG, name + " 广告展示失败: " + maxError.getMessage());
            // A failed display also requests a new load before the game hears of it.
            run();
            send("Display" + name + "AdFailed", "");
        }

        /**
         * Clicks are not reported.
         */
        @Override
        public void onAdClicked(MaxAd maxAd) {
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
            // Sent with an empty payload; the amount and type in maxReward are not used.
            send("RewardAdRewarded", "");
        }
    }
}
