// Stand-in for AppLovin MAX's MaxRewardedAdListener (an ad service, not rebuilt): the callbacks of
// a rewarded ad.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd maxAd, MaxReward maxReward);
}
