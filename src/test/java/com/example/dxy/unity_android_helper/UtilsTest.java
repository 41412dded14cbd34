/*
 * Exercises the helper methods in Utils and PluginUtils against Robolectric's application,
 * resources and system services. Covered are asset reading, the shared test device ids, screen
 * height, the SIM country fallback, the mapping from ad position codes to gravity and offsets, dp
 * and pixel conversion, the dump of loaded libraries, and logcat capture. Each test is independent
 * and reads the application context directly, except where an Activity or a device configuration
 * is needed.
 */
package com.example.dxy.unity_android_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.minovex.adsdk.base_plugin.adcommon.PluginUtils;
import com.minovex.adsdk.facebook_plugin.AndroidBridge;
import com.minovex.adsdk.splash_plugin.ADSDKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void assetTextHasItsLinesJoined() {
        // The file's two lines come back joined with no separator between them, and a missing
        // asset gives null rather than an exception.
        assertEquals("Hello from the game's StreamingAssets.line two", Utils.getFromAssets(context, "hello.txt"));
        assertNull(Utils.getFromAssets(context, "missing.txt"));
    }

    @Test
    public void facebookTestDeviceIdIsCreatedOnceAndShared() {
        String id = Utils.getFacebookTestDeviceID(context);
        // The id has 36 characters and stays the same across calls and between Utils and the
        // facebook_plugin AndroidBridge, so it is made once and then read back from one shared
        // place.
        assertEquals(36, id.length());
        assertEquals(id, Utils.getFacebookTestDeviceID(context));
        assertEquals(id, AndroidBridge.getTestDeviceID(context));
        // In this default environment the AdMob id is an empty string.
        assertEquals("", Utils.getAdMobTestDeviceID(context));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void realScreenHeightIsTheWholeDisplay() {
        Activity activity = Robolectric.buildActivity(ADSDKSplashActivity.class).setup().get();
        // Both helpers must report 800 dp × 2 (xhdpi) = 1600 px, the full display height.
        assertEquals(1600, Utils.getRealSceenHeightPix(activity));
        assertEquals(1600, PluginUtils.getRealSceenHeightPix(activity));
    }

    @Test
    public void simCountryFallsBackToTheLocale() {
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimCountryIso("fr");
        // A non-empty SIM country is returned as is; an empty one falls back to the default
        // locale's country.
        assertEquals("fr", PluginUtils.getSimCountry(context));
        shadowOf(telephony).setSimCountryIso("");
        assertEquals(Locale.getDefault().getCountry(), PluginUtils.getSimCountry(context));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void pluginUtilsPositionRules() {
        // Position codes 0 to 6 must map, in order, to these gravity values; a custom position has
        // no gravity and must throw.
        int[] gravities = {49, 81, 51, 53, 83, 85, 17};
        for (int code = 0; code < gravities.length; code++) {
            assertEquals(gravities[code], PluginUtils.getLayoutGravityForPositionCode(code));
        }
        try {
            PluginUtils.getLayoutGravityForPositionCode(PluginUtils.POSITION_CUSTOM);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // With an ad 320 wide on a 1080 screen, a centered code gives (1080 − 320) / 2 = 380, code
        // 4 gives 0, code 3 gives 1080 − 320 = 760, and the out-of-range code 9 falls back to the
        // centered value.
        assertEquals(380, PluginUtils.getHorizontalOffsetForPositionCode(1, 320, 1080));
        assertEquals(0, PluginUtils.getHorizontalOffsetForPositionCode(4, 320, 1080));
        assertEquals(760, PluginUtils.getHorizontalOffsetForPositionCode(3, 320, 1080));
        assertEquals(380, PluginUtils.getHorizontalOffsetForPositionCode(9, 320, 1080));
        // With height 150 on a 1920 screen, code 0 gives −1920, code 5 gives −150, code 6 gives
        // −(1920 + 150) / 2 = −1035, and code 9 falls back to the code 5 value of −150.
        assertEquals(-1920, PluginUtils.getVerticalOffsetForPositionCode(0, 150, 1920));
        assertEquals(-150, PluginUtils.getVerticalOffsetForPositionCode(5, 150, 1920));
        assertEquals(-1035, PluginUtils.getVerticalOffsetForPositionCode(6, 150, 1920));
        assertEquals(-150, PluginUtils.getVerticalOffsetForPositionCode(9, 150, 1920));
        // At xxhdpi the density is 3, so 150 px is 50 dp and 50 dp is 150 px.
        assertEquals(50f, PluginUtils.convertPixelsToDp(150f), 0.01f);
        assertEquals(150f, PluginUtils.convertDpToPixel(50f), 0.01f);
    }

    @Test
    public void dumpSoPrintsTheLoadedLibraries() {
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Utils.dumpSO();
        } finally {
            System.setOut(original);
        }
        assertTrue(printed.toString().startsWith("[dxy]"));
        // On the host JVM the list of loaded libraries includes the JVM's own libjvm.so, which
        // shows the dump reads the real process map.
        assertTrue(printed.toString().contains("libjvm.so"));
    }

    @Test
    public void logcatInfoHasTheAppsErrorLines() {
        Log.e("UtilsTest", "boom-123");
        Log.i("UtilsTest", "fine-456");
        String logcat = Utils.getLogcatInfo();
        // Error entries appear in "E/tag: message" form, while info-level entries are left out.
        assertTrue(logcat, logcat.contains("E/UtilsTest: boom-123"));
        assertFalse(logcat.contains("fine-456"));
    }
}
