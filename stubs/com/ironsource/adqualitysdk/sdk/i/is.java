// Stand-in for the ad-quality SDK's web view cache (an ad service's internals, not served);
// x's caller hands one in.
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebView;

import java.util.List;

public interface is {
	List<WebView> ﻐ(Object attachedObject);
}
