// Stand-in for the ad-quality SDK's AdTask (an ad service's internals, not served).
package com.ironsource.adqualitysdk.sdk.ads;

public abstract class AdTask {
    public abstract void execute() throws Exception;
}
