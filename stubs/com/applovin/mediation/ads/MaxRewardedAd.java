// Stand-in for AppLovin MAX's MaxRewardedAd (an ad service, not rebuilt): loads and shows as
// FullscreenStandIn says, rewarding the user during each show.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends FullscreenStandIn {
    private MaxRewardedAd() {
    }

    public static MaxRewardedAd getInstance(String adUnitId, Context context) {
        // New each call; MAX reuses one instance per ad unit id.
        return new MaxRewardedAd();
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        show(true);
    }
}
