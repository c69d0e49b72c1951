// Stand-in for the ad-quality SDK's type q (an ad service's internals, not served): a type only.
package com.ironsource.adqualitysdk.sdk.i;

public interface q<A, B> {
}
