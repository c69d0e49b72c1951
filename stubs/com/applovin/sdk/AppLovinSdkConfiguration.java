// Stand-in for AppLovin MAX's AppLovinSdkConfiguration (an ad service, not rebuilt): what an
// initialised SDK hands over; nothing of it is read here.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}
