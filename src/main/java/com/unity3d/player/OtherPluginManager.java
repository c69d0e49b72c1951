/*
 * Lazily created singleton, built with double-checked locking, that reads the device's Android ID.
 */
package com.unity3d.player;

import android.app.Activity;
import android.provider.Settings;

public class OtherPluginManager {
    private static volatile OtherPluginManager instance;

    private OtherPluginManager() {
    }

    public static OtherPluginManager getInstance() {
        if (instance == null) {
            synchronized (OtherPluginManager.class) {
                if (instance == null) {
                    instance = new OtherPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The device's Settings.Secure.ANDROID_ID, which AdjustPlugin sends as the external device id.
     */
    public String GetDeviceId(Activity activity) {
        // Read afresh on every call with nothing cached. AdjustTest writes a new ANDROID_ID
        // between two InitAdjustSdk calls and expects the second call to send it.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
