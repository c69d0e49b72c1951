// Stand-in for AppLovin MAX's AppLovinSdkInitializationConfiguration (an ad service, not
// rebuilt): the builder takes the SDK key and builds an empty configuration.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkInitializationConfiguration {
    public static Builder builder(String sdkKey, Context context) {
        // The SDK key is dropped; the real builder keeps it.
        return new Builder();
    }

    public static class Builder {
        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration();
        }
    }
}
