/*
 * Creates the Unity player view as the activity's whole content and starts the splash over it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * The launcher activity: shows the Unity view with the splash on top of it.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Runs after setContentView, so the player it receives is already attached as the content.
        UnitySplashSDK.getInstance().onCreate(mUnityPlayer);
    }
}
