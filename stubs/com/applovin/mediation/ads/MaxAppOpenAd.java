// Stand-in for AppLovin MAX's MaxAppOpenAd (an ad service, not rebuilt): loads and shows as
// FullscreenStandIn says.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends FullscreenStandIn {
    /**
     * Ad unit id ignored; MAX loads ads from it.
     */
    public MaxAppOpenAd(String adUnitId, Context context) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        show(false);
    }
}
