// Stand-in for the Unity engine's UnityPlayer (a host program, not rebuilt here): a plain view
// that the activity shows, and UnitySendMessage, which only logs each message for the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity would call the named method on the named GameObject.
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
