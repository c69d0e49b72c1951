// Stand-in for AppLovin MAX's MaxReward (an ad service, not rebuilt): the reward a rewarded ad
// grants.
package com.applovin.mediation;

/**
 * Empty here; the real MaxReward gives a label and an amount.
 */
public interface MaxReward {
}
