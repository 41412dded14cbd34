/*
 * Hosts the Unity player in a custom layout: after the parent activity is created, the player's
 * view is added to the unity_player_layout frame and given focus.
 */
package com.minovex.adsdk.splash_plugin;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

public class ADSDKSplashActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adsdksplash);

        FrameLayout layout = (FrameLayout) findViewById(R.id.unity_player_layout);
        layout.addView(mUnityPlayer.getView());
        mUnityPlayer.requestFocus();
    }
}
