/*
 * Checks that starting UnityPlayerActivity puts the UnityPlayer at the root of the content view
 * with a splash ImageView as its first child, and that the game's onHideSplash leaves the player
 * with no children once the main looper has run.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startShowsSplashUntilGameHidesIt() {
        // The splash is shown once per process: hide one left by an earlier test's start.
        UnitySplashSDK.getInstance().onHideSplash();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        UnityPlayer player = activity.mUnityPlayer;
        assertEquals(player, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        ImageView splash = (ImageView) player.getChildAt(0);
        assertNotNull(splash.getBackground());

        UnitySplashSDK.getInstance().onHideSplash();
        shadowOf(Looper.getMainLooper()).idle();
        // A count of zero means the splash was the player's only child.
        assertEquals(0, player.getChildCount());
    }
}
