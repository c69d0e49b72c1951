// Stand-in for the ad-quality SDK's collector base y (an ad service's internals, not served):
// it logs each message and report that x hands it.
package com.ironsource.adqualitysdk.sdk.i;

import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

public abstract class y {
	private static final String TAG = "AdQuality";

	public abstract void ﻛ(JSONObject message, Object attachedObject, Object awaitingObject);

	void ｋ(JSONObject message, WebView webView, Object attachedObject) {
		Log.d(TAG, "message " + message + " from " + webView + " for " + attachedObject);
	}

	void ﻛ(JSONObject message, WebView webView, Object attachedObject) {
		Log.d(TAG, "report " + message + " with " + webView + " for " + attachedObject);
	}

	void ﻐ(JSONObject message, String session, Object attachedObject) {
		Log.d(TAG, "report " + message + " of " + session + " for " + attachedObject);
	}

	protected abstract String ﻐ(Object attachedObject);
}
