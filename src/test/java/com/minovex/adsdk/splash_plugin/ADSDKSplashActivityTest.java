/*
 * Checks that the splash activity's layout holds a UnityPlayer as the first child of its
 * unity_player_layout frame and that the player has focus once setup completes.
 */
package com.minovex.adsdk.splash_plugin;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADSDKSplashActivityTest {

    @Test
    public void unityPlayerSitsFocusedInItsFrame() {
        ADSDKSplashActivity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
        FrameLayout frame = activity.findViewById(R.id.unity_player_layout);
        assertTrue(frame.getChildAt(0) instanceof UnityPlayer);
        assertTrue(frame.getChildAt(0).hasFocus());
    }
}
