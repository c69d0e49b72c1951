/*
 * Loads one app open ad through the MAX SDK as soon as it is built and keeps it reloaded. It
 * reports each step to the Unity side by sending messages to the GameEntry(Clone) object. Failed
 * loads are retried on the main thread with a growing delay, and a successful load resets the
 * count. A hidden ad or a failed display starts a fresh load. ShowOpenAd and HasOpenAdCache answer
 * callers only through Unity messages.
 */
package com.unity3d.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;

public class AppOpenAdManager implements LifecycleObserver, MaxAdListener {
    private static final int MAX_RETRY_ATTEMPTS = 6;
    private static final String TAG = "AppOpenAdManager";
    public MaxAppOpenAd appOpenAd;
    private Handler handler;
    /**
     * Counts failed loads since the last success and sets the backoff delay. Only onAdLoaded
     * resets it.
     */
    private int retryAttempt = 0;
    private Runnable retryRunnable;

    public AppOpenAdManager(Context context, String adUnitId) {
        // A main-looper handler keeps retries on the UI thread, whichever thread ran the
        // constructor.
        this.handler = new Handler(Looper.getMainLooper());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.appOpenAd = new MaxAppOpenAd(adUnitId, context);
        this.appOpenAd.setListener(this);
        this.appOpenAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        Log.d(TAG, "开屏广告加载成功");
        this.retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        Log.e(TAG, "开屏广告加载失败: " + maxError.getMessage());
        Log.e(TAG, "广告加载失败: " + maxError.getMessage());
        this.retryAttempt++;
        // Removing the earlier runnable keeps at most one reload pending when failures arrive back
        // to back.
        if (this.retryRunnable != null) {
            this.handler.removeCallbacks(this.retryRunnable);
        }
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(AppOpenAdManager.TAG, "尝试重新加载广告，重试次数: " + AppOpenAdManager.this.retryAttempt);
                AppOpenAdManager.this.appOpenAd.loadAd();
            }
        };
        // For example, the first failure sets retryAttempt to 1 and waits 2000 ms, and the third
        // waits 8000 ms. From the sixth failure on, every retry waits 64000 ms.
        this.handler.postDelayed(this.retryRunnable, retryDelayMillis(this.retryAttempt));
    }

    /**
     * The wait before reload number retryAttempt; ApplovinPlugin uses it for its own ads too.
     */
    static long retryDelayMillis(int retryAttempt) {
        // exponential backoff, capped at 2^MAX_RETRY_ATTEMPTS seconds
        int pow = (int) Math.pow(2.0d, Math.min(MAX_RETRY_ATTEMPTS, retryAttempt));
        return pow * 1000L;
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        Log.d(TAG, "开屏广告展示失败");
        // A new load starts at once so that an ad can be ready for the next show, and the Unity
        // side is told the display failed.
        this.appOpenAd.loadAd();
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "DisplayOpenAdFailed", "");
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        Log.d(TAG, "开屏广告展示");
        AdjustPlugin.getInstance().SendEvent(AdjustPlugin.getInstance().GetLogEventToken("adjust_Open_impression"));
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "DisplayedOpenAd", "");
        YFDataAgentPlugin.getInstance().ReportOpenTotal();
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        Log.d(TAG, "用户点击开屏广告");
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        Log.d(TAG, "开屏广告关闭");
        this.appOpenAd.loadAd();
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "CloseOpenAd", "");
    }

    /**
     * Only cancels a pending reload. The ad, its listener and the lifecycle observer stay
     * registered.
     */
    public void destroy() {
        if (this.retryRunnable != null) {
            this.handler.removeCallbacks(this.retryRunnable);
        }
    }

    public void ShowOpenAd() {
        if (this.appOpenAd != null) {
            if (this.appOpenAd.isReady()) {
                this.appOpenAd.showAd();
                FirebasePlugin.getInstance().LogEvent("ad_openAD_show");
                UnityPlayer.UnitySendMessage("GameEntry(Clone)", "StartDisplayOpenAd", "");
                return;
            }
            // An ad that is not ready yet gets the same FailDisplayOpenAd message as a missing
            // one, but no log line.
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "FailDisplayOpenAd", "");
            return;
        }
        Log.d(TAG, "maxAppOpenAD is NULL");
        UnityPlayer.UnitySendMessage("GameEntry(Clone)", "FailDisplayOpenAd", "");
    }

    public void HasOpenAdCache() {
        if (this.appOpenAd != null && this.appOpenAd.isReady()) {
            // The answer is the string true or false, not a boolean.
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "HasOpenAdCacheEvent", "true");
        } else {
            UnityPlayer.UnitySendMessage("GameEntry(Clone)", "HasOpenAdCacheEvent", "false");
        }
    }
}
