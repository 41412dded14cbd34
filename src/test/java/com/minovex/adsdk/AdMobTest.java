/*
 * Drives the admob_plugin AndroidBridge through its string-keyed CreateInstance and Invoke calls,
 * as the game does. The bridge creates a RewardVideo, Interstitial or Banner, keeps it under a
 * returned id, and invokes methods on it by name. Callbacks come back through the shared Events
 * listener. Request details are read from the last log entry under the "GMA" tag.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.minovex.adsdk.admob_plugin.AndroidBridge;
import com.minovex.adsdk.admob_plugin.Banner;
import com.minovex.adsdk.admob_plugin.Interstitial;
import com.minovex.adsdk.admob_plugin.RewardVideo;
import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {
    private final Activity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
    private final Events events = new Events();

    private String create(Class<?> type, String unitId) {
        return AndroidBridge.CreateInstance(activity, type.getName(), unitId, events);
    }

    private String lastRequest() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GMA");
        // Only the newest "GMA" entry is returned, so each check must run right after the call
        // whose request it inspects.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void rewardedVideoRewardsBeforeItCloses() throws Exception {
        String id = create(RewardVideo.class, "reward-unit");
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
        assertTrue(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isValid", id, "")));
        AndroidBridge.Invoke(activity, "show", id, "");
        List<String> shown = events.next(3);
        // The three events must include "opened", and "reward" must come directly before "closed"
        // so that the game grants the reward before it handles the close.
        assertTrue(shown.toString(), shown.contains("opened") && shown.indexOf("reward") + 1 == shown.indexOf("closed"));

        String empty = create(RewardVideo.class, "");
        AndroidBridge.Invoke(activity, "loadAd", empty, "");
        // An empty unit id fails the load with the message and code that the listener receives.
        assertEquals("failed Invalid request 1", events.next());
    }

    @Test
    public void interstitialShowsOnceLoaded() throws Exception {
        String id = create(Interstitial.class, "interstitial-unit");
        // isLoaded is false until a load has completed.
        assertFalse(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isLoaded", id, "")));
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
        assertTrue(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isLoaded", id, "")));
        assertTrue(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isValid", id, "")));
        AndroidBridge.Invoke(activity, "show", id, "");
        // Each event has a thread of its own, so they may arrive in either order.
        assertEquals(new HashSet<>(Arrays.asList("opened", "closed")), new HashSet<>(events.next(2)));
        // After show, isValid turns false, so the ad must be loaded again before the next show.
        assertFalse("a shown ad is used up", BaseBridge.toBool(AndroidBridge.Invoke(activity, "isValid", id, "")));
    }

    @Test
    public void bannerLoadsAndShowsInThePopup() throws Exception {
        String id = create(Banner.class, "banner-unit");
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
        AndroidBridge.Invoke(activity, "show", id, "");
        // show and hide are reported as resume and pause of the same banner request, and its size
        // stays unchanged.
        assertEquals("resume banner-unit -1x50", lastRequest());
        AndroidBridge.Invoke(activity, "hide", id, "");
        assertEquals("pause banner-unit -1x50", lastRequest());
    }

    @Test
    public void testDeviceGoesWithTheNextLoad() throws Exception {
        String id = create(Interstitial.class, "interstitial-unit");
        AndroidBridge.AddTestDevice(activity, id, "MY-DEVICE");
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        // A device added before the load goes with that load's request.
        assertEquals("load interstitial-unit testDevices=[MY-DEVICE]", lastRequest());

        String video = create(RewardVideo.class, "reward-unit");
        AndroidBridge.AddTestDevice(activity, video, "");
        AndroidBridge.Invoke(activity, "loadAd", video, "");
        // An empty device id normally means this device, but with no ANDROID_ID set nothing is
        // added.
        assertEquals("no ANDROID_ID, no test device", "load reward-unit testDevices=[]", lastRequest());

        Settings.Secure.putString(activity.getContentResolver(), "android_id", "abc");
        AndroidBridge.AddTestDevice(activity, video, "");
        AndroidBridge.Invoke(activity, "loadAd", video, "");
        // Once ANDROID_ID is "abc", an empty device id adds the fixed id that this device's
        // ANDROID_ID leads to.
        assertEquals("load reward-unit testDevices=[900150983CD24FB0D6963F7D28E17F72]", lastRequest());
    }
}
