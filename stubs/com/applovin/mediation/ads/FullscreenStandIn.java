// Shared part of the stand-ins for AppLovin MAX's full-screen ads (an ad service, not rebuilt): a
// load succeeds at once; a show reports displayed, the reward if rewarded, then hidden, and uses
// the ad up until it is loaded again. Show callbacks come later on the main thread, as the real
// SDK's do. No network, no ad content.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenStandIn {
    private static final MaxAd AD = new MaxAd() {
    };
    MaxAdListener listener;
    private boolean ready;

    public void loadAd() {
        ready = true;
        // onAdLoaded runs inside loadAd, before it returns; the real SDK reports a load later on
        // the main thread.
        listener.onAdLoaded(AD);
    }

    public boolean isReady() {
        return ready;
    }

    void show(boolean rewarded) {
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdDisplayed(AD);
            if (rewarded) {
                ((MaxRewardedAdListener) listener).onUserRewarded(AD, new MaxReward() {
                });
            }
            listener.onAdHidden(AD);
        });
    }
}
