/*
 * Tests the unityads_plugin bridge against the UnityAds class, whose state is static and therefore
 * shared. Instances are grouped by placement, and an instance becomes loaded when the SDK is
 * initialized. Finish events go to the newest listener registered for a placement. The tests reach
 * into UnityAds and UnityUtils statics to reset them and to fire SDK callbacks directly.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.minovex.adsdk.base_plugin.adcommon.BaseBridge;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;
import com.minovex.adsdk.unityads_plugin.AndroidBridge;
import com.minovex.adsdk.unityads_plugin.Interstitial;
import com.minovex.adsdk.unityads_plugin.RewardVideo;
import com.minovex.adsdk.unityads_plugin.UnityUtils;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    private final Activity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
    private final Events events = new Events();

    @Before
    public void freshSdk() {
        // UnityAds keeps its game id and requested placements in static fields, so they are
        // cleared to start each test from an uninitialized SDK.
        ReflectionHelpers.setStaticField(UnityAds.class, "gameId", null);
        ReflectionHelpers.<Set<?>>getStaticField(UnityAds.class, "askedPlacements").clear();
    }

    private String create(Class<?> type, String placementId, Events listener) {
        return AndroidBridge.CreateInstance(activity, type.getName(), placementId, listener);
    }

    private IUnityAdsListener sdkListener() {
        return ReflectionHelpers.getStaticField(UnityAds.class, "listener");
    }

    @Test
    public void interstitialIsReadyAndClosesAfterTheAd() throws Exception {
        AndroidBridge.Initialize(activity, "game-1", true);
        String id = create(Interstitial.class, "video", events);
        // No loadAd call is needed, because an instance created after Initialize reports "loaded"
        // on its own.
        assertEquals("loaded", events.next());
        assertTrue(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isReady", id, "")));
        AndroidBridge.Invoke(activity, "show", id, "");
        assertEquals("closed", events.next());
    }

    @Test
    public void rewardVideoRewardsOnlyACompletedAdOfItsPlacement() throws Exception {
        AndroidBridge.Initialize(activity, "game-1", true);
        String id = create(RewardVideo.class, "rewardedVideo", events);
        assertEquals("loaded", events.next());
        AndroidBridge.Invoke(activity, "show", id, "");
        assertEquals(Arrays.asList("reward", "closed"), events.next(2));

        // Only COMPLETED gives a reward; SKIPPED and ERROR both give "notReward" and then
        // "closed".
        sdkListener().onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        assertEquals(Arrays.asList("notReward", "closed"), events.next(2));
        sdkListener().onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertEquals(Arrays.asList("notReward", "closed"), events.next(2));

        Map<String, IUnityAdsListener> listeners = ReflectionHelpers.getStaticField(UnityUtils.class, "listeners");
        // A finish for another placement, sent to the listener registered under "rewardedVideo",
        // must produce no event at all.
        listeners.get("rewardedVideo").onUnityAdsFinish("other", UnityAds.FinishState.COMPLETED);
        assertEquals(Collections.emptyList(), events.next(1));
    }

    @Test
    public void anAdMadeBeforeInitializeIsLoadedByItAndTheNewestListenerWins() throws Exception {
        String early = create(Interstitial.class, "video", events);
        assertFalse(BaseBridge.toBool(AndroidBridge.Invoke(activity, "isReady", early, "")));
        AndroidBridge.Invoke(activity, "show", early, "");
        // Before Initialize the instance is not ready, and show does nothing and sends no event.
        assertEquals(Collections.emptyList(), events.next(1));

        AndroidBridge.Initialize(activity, "game-1", true);
        // Initialize loads the instance that was created earlier, without any further call.
        assertEquals("loaded", events.next());
        Events newest = new Events();
        create(Interstitial.class, "video", newest);
        assertEquals("loaded", newest.next());
        AndroidBridge.Invoke(activity, "show", early, "");
        // After a second instance for the same placement registers, the earlier instance's show
        // reports only to the newest listener, and the first one hears nothing.
        assertEquals("closed", newest.next());
        assertEquals(Collections.emptyList(), events.next(1));
    }
}
