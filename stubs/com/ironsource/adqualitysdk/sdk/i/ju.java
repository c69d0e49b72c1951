// Stand-in for the ad-quality SDK's ju (an ad service's internals, not served): joins web view lists.
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public final class ju {
	/** The found web views first, then the cached ones not already found. */
	public static List<WebView> ﻛ(List<WebView> found, List<WebView> cached) {
		List<WebView> all = new ArrayList<>(found);
		for (WebView webView : cached) {
			if (!all.contains(webView)) {
				all.add(webView);
			}
		}
		return all;
	}
}
