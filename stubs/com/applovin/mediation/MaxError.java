// Stand-in for AppLovin MAX's MaxError (an ad service, not rebuilt): why a load or show failed.
package com.applovin.mediation;

public interface MaxError {
    /**
     * Only the message exists here; the real MaxError also gives a code.
     */
    String getMessage();
}
