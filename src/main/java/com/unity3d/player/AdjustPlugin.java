/*
 * Wraps the Adjust SDK in one shared instance that starts tracking, sends plain, revenue and
 * purchase events, and reports ad revenue. InitAdjustSdk must run before SendOneTimeEvent because
 * it creates the adjustOneTimeSendEvent preferences and editor that the once-only check reads and
 * writes. Without it those fields are null and the call throws NullPointerException. Callers map
 * event names to tokens through AppConfig.AdjustLogEventToken.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionReadListener;
import com.fineboost.sdk.dataacqu.YFDataAgent;

public class AdjustPlugin {
    private static final String TAG = "AdjustPlugin";
    private static volatile AdjustPlugin instance;
    public SharedPreferences adjustOneTimeSendEvent;
    public SharedPreferences.Editor adjustSharedPreferencesEditor;

    private AdjustPlugin() {
    }

    public static AdjustPlugin getInstance() {
        if (instance == null) {
            synchronized (AdjustPlugin.class) {
                if (instance == null) {
                    instance = new AdjustPlugin();
                }
            }
        }
        return instance;
    }

    public String GetLogEventToken(String eventName) {
        // The lookup is case-sensitive, and a name that is not in the map gives null.
        return AppConfig.AdjustLogEventToken.get(eventName);
    }

    public void InitAdjustSdk(Activity activity) {
        this.adjustOneTimeSendEvent = activity.getApplicationContext().getSharedPreferences("adjustOneTimeSendEvent", Context.MODE_PRIVATE);
        this.adjustSharedPreferencesEditor = this.adjustOneTimeSendEvent.edit();
        // The token and environment are read from AppConfig at this moment, so any change to those
        // static fields must happen before this call.
        AdjustConfig adjustConfig = new AdjustConfig(activity, AppConfig.AdjustAppToken, AppConfig.AdjustEnvironment, false);
        adjustConfig.setLogLevel(LogLevel.INFO);
        adjustConfig.setExternalDeviceId(OtherPluginManager.getInstance().GetDeviceId(activity));
        adjustConfig.enableCostDataInAttribution();
        adjustConfig.enableSendingInBackground();
        // Attribution is requested right after initSdk. Its listener runs later, and a null
        // attribution is only logged.
        Adjust.initSdk(adjustConfig);
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution adjustAttribution) {
                if (adjustAttribution != null) {
                    // The attribution's network and tracker name are passed to the YFDataAgent
                    // analytics library.
                    YFDataAgent.trackAttributionUserOnce(adjustAttribution.network, adjustAttribution.trackerName);
                    return;
                }
                Log.d(AdjustPlugin.TAG, "onAttributionRead 当前获取到的归因数据为空");
            }
        });
    }

    public void SendAdRevenue(String source, Double revenue, String currency, Integer adImpressionsCount, String network, String placement) {
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(source);
        adjustAdRevenue.setRevenue(revenue, currency);
        adjustAdRevenue.setAdImpressionsCount(adImpressionsCount);
        adjustAdRevenue.setAdRevenueNetwork(network);
        adjustAdRevenue.setAdRevenuePlacement(placement);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public void SendEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    /**
     * The event token is built as "Purchase_" + name; for example, "gold" gives "Purchase_gold".
     */
    public void SendPurchaseRevenue(String name, Double revenue, String currency) {
        AdjustEvent adjustEvent = new AdjustEvent("Purchase_" + name);
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Sends at most once per event token across launches, using a flag stored under
     * "adjustSendEventCache_" + eventToken. The event is tracked before the flag is committed, so a
     * crash in between lets it be sent again.
     */
    public void SendOneTimeEvent(String eventToken) {
        // For example, token abc123 is flagged under adjustSendEventCache_abc123. A missing key
        // reads as false, so the first call sends the event.
        if (!this.adjustOneTimeSendEvent.getBoolean("adjustSendEventCache_" + eventToken, false)) {
            Adjust.trackEvent(new AdjustEvent(eventToken));
            this.adjustSharedPreferencesEditor.putBoolean("adjustSendEventCache_" + eventToken, true);
            // Unlike apply, commit writes synchronously on the calling thread, so the flag is
            // saved before the method returns.
            this.adjustSharedPreferencesEditor.commit();
        }
    }
}
