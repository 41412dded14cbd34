/*
 * Tests the facebook_plugin interstitial and rewarded video through AndroidBridge and the shared
 * Events listener. The tests cover the open and close events, the empty placement failure, and the
 * reward or no-reward outcome of a video. They also check that test devices registered in advance
 * reach later load requests, which are read from the last "FAN" log entry.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.ads.RewardedVideoAdListener;
import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.facebook_plugin.AndroidBridge;
import com.minovex.adsdk.facebook_plugin.Interstitial;
import com.minovex.adsdk.facebook_plugin.RewardVideo;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private final Activity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
    private final Events events = new Events();

    private String create(Class<?> type, String placementId) {
        return AndroidBridge.CreateInstance(activity, type.getName(), placementId, events);
    }

    @Test
    public void interstitialOpensThenCloses() throws Exception {
        String id = create(Interstitial.class, "interstitial-placement");
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
        assertTrue(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isValid", id, "")));
        AndroidBridge.Invoke(activity, "show", id, "");
        // Each event has a thread of its own, so they may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("opened", "closed")), new HashSet<>(events.next(2)));

        String empty = create(Interstitial.class, "");
        AndroidBridge.Invoke(activity, "loadAd", empty, "");
        // An empty placement id fails with a no-fill message and code 1001, and the instance stays
        // unloaded.
        assertEquals("failed No fill: the placement id is empty 1001", events.next());
        assertFalse(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isLoaded", empty, "")));
    }

    @Test
    public void rewardedVideoRewardsOnlyACompletedVideo() throws Exception {
        String id = create(RewardVideo.class, "reward-placement");
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
        AndroidBridge.Invoke(activity, "show", id, "");
        // A completed video reports "reward" and then "closed", in that order.
        assertEquals(Arrays.asList("reward", "closed"), events.next(2));

        // The user closes the next video before it completes.
        Object video = ReflectionHelpers.getField(
                ReflectionHelpers.<java.util.Map<String, Object>>getField(
                        ReflectionHelpers.getStaticField(AndroidBridge.class, "objFactorys"), "objs").get(id),
                "mRewardVideoAd");
        // The path runs from the bridge's static factory through its "objs" map, keyed by instance
        // id, to the SDK listener that the RewardVideo registered. Firing a close on that listener
        // without a completion simulates the user leaving early.
        RewardedVideoAdListener sdkListener = ReflectionHelpers.getField(video, "listener");
        sdkListener.onRewardedVideoClosed();
        // Closing before the video completes gives "notReward" instead of "reward", still followed
        // by "closed".
        assertEquals(Arrays.asList("notReward", "closed"), events.next(2));
    }

    @Test
    public void testDeviceIsRegisteredForLaterLoads() throws Exception {
        AndroidBridge.addTestDevice(activity, "MY-DEVICE");
        AndroidBridge.addTestDevice(activity, "");
        // An empty device id stores this device's own id, which getTestDeviceID returns unchanged
        // on each call.
        String stored = AndroidBridge.getTestDeviceID(activity);
        assertEquals(stored, AndroidBridge.getTestDeviceID(activity));
        AndroidBridge.Invoke(activity, "loadAd", create(Interstitial.class, "p"), "");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FAN");
        String request = logs.get(logs.size() - 1).msg;
        // Both the explicit id and the stored id must appear in a later load request, even for an
        // instance created after they were added.
        assertTrue(request, request.contains("MY-DEVICE") && request.contains(stored));
    }
}
