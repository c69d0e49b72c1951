// Stand-in for the ad-quality SDK's p (an ad service's internals, not served): the main thread's handler.
package com.ironsource.adqualitysdk.sdk.i;

import android.os.Handler;
import android.os.Looper;

public final class p {
	public static Handler ｋ() {
		return new Handler(Looper.getMainLooper());
	}
}
