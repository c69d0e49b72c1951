package com.unity3d.player;

import android.app.Activity;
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

    /**
     * Returns null for names missing from AppConfig.AdjustLogEventToken. The lookup is
     * case-sensitive.
     */
    public String GetLogEventToken(String str) {
        return AppConfig.AdjustLogEventToken.get(str);
    }

    /**
     * Must run before SendOneTimeEvent, which reads the preferences set here.
     */
    public void InitAdjustSdk(Activity activity) {
        this.adjustOneTimeSendEvent = activity.getApplicationContext().getSharedPreferences("adjustOneTimeSendEvent", 0);
        this.adjustSharedPreferencesEditor = this.adjustOneTimeSendEvent.edit();
        AdjustConfig adjustConfig = new AdjustConfig(activity, AppConfig.AdjustAppToken, AppConfig.AdjustEnvironment, false);
        adjustConfig.setLogLevel(LogLevel.INFO);
        adjustConfig.setExternalDeviceId(OtherPluginManager.getInstance().GetDeviceId(activity));
        adjustConfig.enableCostDataInAttribution();
        adjustConfig.enableSendingInBackground();
        Adjust.initSdk(adjustConfig);
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(AdjustAttribution adjustAttribution) {
                // A present attribution is forwarded once. A null result is only logged.
                if (adjustAttribution != null) {
                    YFDataAgent.trackAttributionUserOnce(adjustAttribution.network, adjustAttribution.trackerName);
                    return;
                }
                Log.d(AdjustPlugin.TAG, "onAttributionRead 当前获取到的归因数据为空");
            }
        });
    }

    public void SendAdRevenue(String str, Double d, String str2, Integer num, String str3, String str4) {
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(str);
        adjustAdRevenue.setRevenue(d, str2);
        adjustAdRevenue.setAdImpressionsCount(num);
        adjustAdRevenue.setAdRevenueNetwork(str3);
        adjustAdRevenue.setAdRevenuePlacement(str4);
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public void SendEvent(String str) {
        Adjust.trackEvent(new AdjustEvent(str));
    }

    /**
     * The event token is built as "Purchase_" + str; for example, "gold" gives "Purchase_gold".
     */
    public void SendPurchaseRevenue(String str, Double d, String str2) {
        AdjustEvent adjustEvent = new AdjustEvent("Purchase_" + str);
        adjustEvent.setRevenue(d, str2);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Sends at most once per name across launches, using a flag stored under
     * "adjustSendEventCache_" + name. The event is tracked before the flag is committed, so a
     * crash in between lets it be sent again.
     */
    public void SendOneTimeEvent(String str) {
        if (!this.adjustOneTimeSendEvent.getBoolean("adjustSendEventCache_" + str, false)) {
            Adjust.trackEvent(new AdjustEvent(str));
            this.adjustSharedPreferencesEditor.putBoolean("adjustSendEventCache_" + str, true);
            // commit() writes synchronously, so the flag is on disk before this returns.
            this.adjustSharedPreferencesEditor.commit();
        }
    }
}
