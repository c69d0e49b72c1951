// Stand-in for AppLovin MAX's banner view MaxAdView (an ad service, not rebuilt): an empty view
// that logs each call under the tag "MaxAdView". No network, no ad content.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

public class MaxAdView extends RelativeLayout {
    private static final String TAG = "MaxAdView";

    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    /**
     * Only logs; MAX would request a banner and report to its listener.
     */
    public void loadAd() {
        Log.i(TAG, "loadAd");
    }

    public void startAutoRefresh() {
        Log.i(TAG, "startAutoRefresh");
    }

    public void stopAutoRefresh() {
        Log.i(TAG, "stopAutoRefresh");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
