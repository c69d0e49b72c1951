// Stand-in for the ad-quality SDK's AdController$3 (an ad service's internals, not served): holds its controller.
package com.ironsource.adqualitysdk.sdk.ads;

final class AdController$3 {
    final AdController adController;

    AdController$3(AdController adController) {
        this.adController = adController;
    }
}
