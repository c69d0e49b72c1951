/*
 * Covers the Unity player with an ImageView showing the splash_background drawable, then removes
 * it on the UI thread when onHideSplash is called. bgView serves as the shown flag.
 */
package com.unity3d.player;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

public class UnitySplashSDK {
    private static UnitySplashSDK mInstance;
    private ImageView bgView = null;
    private UnityPlayer mUnityPlayer = null;

    public static UnitySplashSDK getInstance() {
        if (mInstance == null) {
            synchronized (UnitySplashSDK.class) {
                if (mInstance == null) {
                    mInstance = new UnitySplashSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Must run before the show and hide methods, since both use the stored player; it shows the
     * splash immediately.
     */
    public void onCreate(UnityPlayer unityPlayer) {
        mUnityPlayer = unityPlayer;
        onShowSplash();
    }

    public void onShowSplash() {
        if (bgView != null)
            return;

        try {
            String TAG = "UnitySplashSDK";
            Log.d(TAG, "onShowSplash");
            Drawable BM = ContextCompat.getDrawable(mUnityPlayer.getContext(), R.drawable.splash_background);
            bgView = new ImageView(mUnityPlayer.getContext());
            bgView.setBackground(BM);
            // Added as the last child, so it draws over the player's other views.
            mUnityPlayer.addView(bgView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onHideSplash() {
        try {
            if (bgView == null)
                return;
            // Removal is posted to the UI thread; because bgView is cleared inside the task, a
            // show call made before it runs still returns early.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
