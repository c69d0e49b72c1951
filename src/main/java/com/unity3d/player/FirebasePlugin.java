/*
 * Lazily created singleton that logs a parameterless Firebase Analytics event for the current
 * Unity activity.
 */
package com.unity3d.player;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebasePlugin {
    private static volatile FirebasePlugin instance;

    private FirebasePlugin() {
    }

    public static FirebasePlugin getInstance() {
        if (instance == null) {
            synchronized (FirebasePlugin.class) {
                if (instance == null) {
                    instance = new FirebasePlugin();
                }
            }
        }
        return instance;
    }

    public void LogEvent(String eventName) {
        // The null bundle logs the event name alone; AdsTest expects the open ad's show to appear
        // as "logEvent ad_openAD_show null".
        FirebaseAnalytics.getInstance(UnityPlayer.currentActivity).logEvent(eventName, null);
    }
}
