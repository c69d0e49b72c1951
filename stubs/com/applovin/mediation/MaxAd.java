// Stand-in for AppLovin MAX's MaxAd (an ad service, not rebuilt): the ad a callback is about.
package com.applovin.mediation;

/**
 * Empty here; the real MaxAd gives the ad unit, network and revenue.
 */
public interface MaxAd {
}
