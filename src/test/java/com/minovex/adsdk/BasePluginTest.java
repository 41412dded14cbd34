/*
 * Tests the shared bridge and popup banner behavior through the facebook_plugin AndroidBridge and
 * Banner. A created instance is reached by its id. The banner is shown in a PopupWindow placed at
 * the bottom center of an Activity and hidden again. Smart banner height is checked against screen
 * height buckets, with Robolectric's newest popup window and the "FAN" log tag used to observe the
 * results.
 */
package com.minovex.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.minovex.adsdk.base_plugin.adcommon.AdBannerSize;
import com.minovex.adsdk.facebook_plugin.AndroidBridge;
import com.minovex.adsdk.facebook_plugin.Banner;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BasePluginTest {
    private final Activity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();

    private PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void invokeCallsTheNamedMethodOnTheInstance() throws Exception {
        Events events = new Events();
        String id = AndroidBridge.CreateInstance(activity, Banner.class.getName(), "banner-1", events);
        // Instance ids are 32 characters long, and an unknown id makes Invoke return null instead
        // of throwing.
        assertEquals(32, id.length());
        assertNull(AndroidBridge.Invoke(activity, "loadAd", "no-such-id", ""));
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());
    }

    @Test
    public void bannerShowsInAPopupAtTheBottomAndHides() throws Exception {
        Events events = new Events();
        String id = AndroidBridge.CreateInstance(activity, Banner.class.getName(), "banner-1", events);
        AndroidBridge.Invoke(activity, "loadAd", id, "");
        assertEquals("loaded", events.next());

        AndroidBridge.Invoke(RuntimeEnvironment.getApplication(), "show", id, "");
        // Showing needs an Activity, so a call made with the Application creates no popup at all.
        assertNull("show needs an Activity", latestPopup());

        AndroidBridge.Invoke(activity, "show", id, "");
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals(AdBannerSize.BANNER.getHeightInPixels(activity), popup.getHeight());
        // The popup is exactly BANNER height, which is 50 dp times the display density.
        assertEquals((int) (50 * activity.getResources().getDisplayMetrics().density), popup.getHeight());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        AndroidBridge.Invoke(activity, "hide", id, "");
        assertFalse(popup.isShowing());
        AndroidBridge.Invoke(activity, "show", id, "");
        // Showing again after hide builds a new PopupWindow instead of reusing the dismissed one.
        assertNotSame(popup, latestPopup());
        assertTrue(latestPopup().isShowing());

        AndroidBridge.Invoke(activity, "destroy", id, "");
        // destroy dismisses the current popup and logs the destroy for the placement.
        assertFalse(latestPopup().isShowing());
        assertEquals("destroy banner-1", ShadowLog.getLogsForTag("FAN").get(ShadowLog.getLogsForTag("FAN").size() - 1).msg);
    }

    @Test
    public void smartBannerHeightFollowsTheScreenHeightInDp() {
        String[] qualifiers = {"h400dp-mdpi", "h401dp-mdpi", "h720dp-mdpi", "h721dp-mdpi", "h640dp-xxhdpi"};
        // Heights in mdpi (density 1): up to 400 dp gives 32, from 401 to 720 dp gives 50, and
        // above 720 dp gives 90; the last case is 50 dp × 3 (xxhdpi) = 150.
        int[] heights = {32, 50, 50, 90, 150};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            assertEquals(qualifiers[i], heights[i], AdBannerSize.SMART_BANNER.getHeightInPixels(RuntimeEnvironment.getApplication()));
        }
        // setQualifiers persists, so this check still runs at h640dp-xxhdpi, where BANNER is 50 ×
        // 3 = 150.
        assertEquals(150, AdBannerSize.BANNER.getHeightInPixels(RuntimeEnvironment.getApplication()));
        // AUTO_HEIGHT is printed as "AUTO" in the "widthxheight" form.
        assertEquals("300xAUTO", new AdBannerSize(300, AdBannerSize.AUTO_HEIGHT).toString());
    }
}
