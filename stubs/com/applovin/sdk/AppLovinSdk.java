// Stand-in for AppLovin MAX's AppLovinSdk (an ad service, not rebuilt): initialising reports
// success at once, with no network.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk();
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // Calls back at once, config ignored; the real SDK initialises asynchronously.
        listener.onSdkInitialized(new AppLovinSdkConfiguration() {
        });
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
