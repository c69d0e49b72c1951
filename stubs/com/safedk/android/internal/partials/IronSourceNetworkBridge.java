// Stand-in for SafeDK's IronSourceNetworkBridge (not served): makes the JSON objects x reports with.
package com.safedk.android.internal.partials;

import org.json.JSONObject;

public final class IronSourceNetworkBridge {
    public static JSONObject jsonObjectInit() {
        return new JSONObject();
    }
}
