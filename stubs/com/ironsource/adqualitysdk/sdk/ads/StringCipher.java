// Stand-in for the ad-quality SDK's StringCipher (an ad service's internals, not served): the lock
// object and the seed and index fields that decrypt uses.
package com.ironsource.adqualitysdk.sdk.ads;

final class StringCipher {
    static final Object xorKey = new Object();
    static int seed;
    static int index;
}
