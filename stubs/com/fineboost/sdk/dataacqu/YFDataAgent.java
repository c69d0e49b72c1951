// Replaces the fineboost YFData SDK's YFDataAgent (not served): keeps the device's data fid and
// records each tracked event as one log line under "YFDataAgent"; flushData reports them sent.
package com.fineboost.sdk.dataacqu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fineboost.sdk.dataacqu.listener.AcquInitCallBack;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class YFDataAgent {
    private static final String TAG = "YFDataAgent";
    private static final String PREFS = "yfdata_agent";
    private static final String KEY_FID = "data_fid";
    private static volatile String dataFid;
    private static int unsent;

    /** The replacement always logs: there is nothing to switch. */
    public static void setLogSwitch(boolean on) {
    }

    /** Makes the fid on the first launch and keeps it in SharedPreferences for later ones. */
    public static void init(Context context, AcquInitCallBack callBack) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String fid = prefs.getString(KEY_FID, null);
        if (fid == null) {
            fid = UUID.randomUUID().toString();
            if (!prefs.edit().putString(KEY_FID, fid).commit()) {
                callBack.onInitFailed("the data fid could not be saved");
                return;
            }
        }
        dataFid = fid;
        callBack.onInitSuccess();
    }

    public static String getDataFid() {
        return dataFid;
    }

    public static void trackEvents(String name, Map<String, Object> properties) {
        record("trackEvents", name, properties);
    }

    public static void trackEvents(String name, String properties) {
        record("trackEvents", name, properties);
    }

    public static void trackUserSetOnce(Map<String, Object> properties) {
        record("trackUserSetOnce", null, properties);
    }

    public static void trackUserSetOnce(String properties) {
        record("trackUserSetOnce", null, properties);
    }

    public static void trackUserSet(Map<String, Object> properties) {
        record("trackUserSet", null, properties);
    }

    public static void trackUserSet(String properties) {
        record("trackUserSet", null, properties);
    }

    public static void trackUserAdd(Map<String, Object> properties) {
        record("trackUserAdd", null, properties);
    }

    public static void trackUserAdd(String properties) {
        record("trackUserAdd", null, properties);
    }

    public static void setLoginAccount(String openId, String snsType) {
        record("setLoginAccount", openId, Collections.singletonMap("sns_type", snsType));
    }

    public static void trackAttributionUserOnce(String network, String trackerName) {
        Map<String, Object> attribution = new LinkedHashMap<>();
        attribution.put("network", network);
        attribution.put("tracker_name", trackerName);
        record("trackAttributionUserOnce", null, attribution);
    }

    public static synchronized void flushData() {
        Log.i(TAG, "flushData: " + unsent + " events sent");
        unsent = 0;
    }

    /**
     * Logs "call [name] {json}" for a Map, or for a String that parses as a JSON object; any
     * other String is logged as an error and dropped.
     */
    private static synchronized void record(String call, String name, Object properties) {
        JSONObject json;
        try {
            json = properties instanceof String
                    ? new JSONObject((String) properties)
                    : new JSONObject((Map<?, ?>) properties);
        } catch (JSONException e) {
            Log.e(TAG, call + " dropped, properties are not JSON: " + properties);
            return;
        }
        unsent++;
        Log.i(TAG, call + (name == null ? "" : " " + name) + " " + json);
    }
}
