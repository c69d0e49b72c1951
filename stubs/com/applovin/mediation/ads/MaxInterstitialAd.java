// Stand-in for AppLovin MAX's MaxInterstitialAd (an ad service, not rebuilt): loads and shows as
// FullscreenStandIn says.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends FullscreenStandIn {
    public MaxInterstitialAd(String adUnitId, Context context) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        // The activity is ignored; MAX shows the ad over it.
        show(false);
    }
}
