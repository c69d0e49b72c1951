// Stand-in for the ad-quality SDK's ad session (an ad service's internals, not served): it keeps
// what x gives it.
package com.ironsource.adqualitysdk.sdk.i;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class ad {
	public q<?, ?> provider;
	public int starts;
	public String name;
	public List<String> urls;
	public boolean clickPoints;
	public boolean animate;
	public boolean cacheEnabled;
	public String url;
	public List<WebView> webViews = new ArrayList<>();

	public void ﻐ(q<?, ?> provider) {
		this.provider = provider;
	}

	public void ｋ() {
		starts++;
	}

	public void ﻛ(String name, List<String> urls, boolean clickPoints, boolean animate, boolean cacheEnabled) {
		this.name = name;
		this.urls = urls;
		this.clickPoints = clickPoints;
		this.animate = animate;
		this.cacheEnabled = cacheEnabled;
	}

	/** Keeps the url, or the web view's hash that replaces it. */
	public void ﾇ(String url) {
		this.url = url;
	}

	public void ﻐ(List<WebView> webViews) {
		this.webViews = webViews;
	}

	public String ﻐ() {
		return url;
	}

	public String ﻐ(Object attachedObject) {
		return name;
	}
}
