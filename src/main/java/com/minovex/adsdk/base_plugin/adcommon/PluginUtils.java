/*
 * Static helpers for placing banner popups and reading device facts. Position codes 0 to 6 map to
 * gravities and to pixel offsets relative to an anchor view. Other helpers convert between dp and
 * pixels with the system density, set a PopupWindow's window type through reflection, read the
 * full screen height, and pick a country code. No helper keeps state between calls.
 */
package com.minovex.adsdk.base_plugin.adcommon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.widget.PopupWindow;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

public class PluginUtils {
    public static final String LOGTAG = "facebook";
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;
    private static final int POSITION_TOP_LEFT = 2;
    private static final int POSITION_TOP_RIGHT = 3;
    private static final int POSITION_BOTTOM_LEFT = 4;
    private static final int POSITION_BOTTOM_RIGHT = 5;
    private static final int POSITION_CENTER = 6;
    /**
     * No switch below handles -1: the gravity mapping throws for it, and the offset mappings fall
     * back to horizontal centre and bottom.
     */
    public static final int POSITION_CUSTOM = -1;

    /**
     * Unknown codes throw IllegalArgumentException instead of falling back, unlike the offset
     * methods.
     */
    public static int getLayoutGravityForPositionCode(int positionCode) {
        switch(positionCode) {
            case POSITION_TOP:
                return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            case POSITION_BOTTOM:
                return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_TOP_RIGHT:
                return Gravity.TOP | Gravity.RIGHT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            case POSITION_CENTER:
                return Gravity.CENTER;
            default:
                throw new IllegalArgumentException("Attempted to position ad with invalid ad position.");
        }
    }

    /**
     * The centred cases use integer division, so an odd gap rounds toward zero, e.g. anchor 1081
     * and ad 720 give 180; an ad wider than the anchor gives a negative offset.
     */
    public static int getHorizontalOffsetForPositionCode(int positionCode, int adViewWidth, int anchorViewWidth) {
        switch(positionCode) {
            case POSITION_TOP:
            case POSITION_BOTTOM:
            case POSITION_CENTER:
                return (anchorViewWidth - adViewWidth) / 2;
            case POSITION_TOP_LEFT:
            case POSITION_BOTTOM_LEFT:
                return 0;
            case POSITION_TOP_RIGHT:
            case POSITION_BOTTOM_RIGHT:
                return anchorViewWidth - adViewWidth;
            default:
                Log.w(LOGTAG, "Attempted to position ad with invalid ad position. Using default center horizontal position.");
                return (anchorViewWidth - adViewWidth) / 2;
        }
    }

    /**
     * Offsets are negative, measured upward from the anchor; the centre case with anchor 1920 and
     * ad 150 gives (-1920 - 150) / 2 = -1035.
     */
    public static int getVerticalOffsetForPositionCode(int positionCode, int adViewHeight, int anchorViewHeight) {
        switch(positionCode) {
            case POSITION_TOP:
            case POSITION_TOP_LEFT:
            case POSITION_TOP_RIGHT:
                return -anchorViewHeight;
            case POSITION_BOTTOM:
            case POSITION_BOTTOM_LEFT:
            case POSITION_BOTTOM_RIGHT:
                return -adViewHeight;
            case POSITION_CENTER:
                return (-anchorViewHeight - adViewHeight) / 2;
            default:
                Log.w(LOGTAG, "Attempted to position ad with invalid ad position. Using default bottom vertical position.");
                return -adViewHeight;
        }
    }

    /**
     * Uses the system resources' density, not an activity's, e.g. 300 px at density 2.0 is 150 dp.
     */
    public static float convertPixelsToDp(float px) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return px / metrics.density;
    }

    /**
     * Inverse of convertPixelsToDp with the same density, e.g. 50 dp at 3.0 is 150 px.
     */
    public static float convertDpToPixel(float dp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * setWindowLayoutType is looked up as a declared method and made accessible; the three
     * reflection failures are logged rather than thrown, so the popup keeps its default type.
     */
    public static void setPopUpWindowLayoutType(PopupWindow popUpWindow, int layoutType) {
        try {
            Method method = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
            method.setAccessible(true);
            method.invoke(popUpWindow, layoutType);
        } catch (NoSuchMethodException noSuchMethodException) {
            Log.w(LOGTAG, String.format("Unable to set popUpWindow window layout type: %s", noSuchMethodException.getLocalizedMessage()));
        } catch (IllegalAccessException illegalAccessException) {
            Log.w(LOGTAG, String.format("Unable to set popUpWindow window layout type: %s", illegalAccessException.getLocalizedMessage()));
        } catch (InvocationTargetException invocationTargetException) {
            Log.d(LOGTAG, String.format("Unable to set popUpWindow window layout type: %s", invocationTargetException.getLocalizedMessage()));
        }

    }

    public static int getRealSceenHeightPix(Activity wrapper){
        DisplayMetrics dm = wrapper.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        // Above API 17 getRealMetrics is called directly; otherwise it is looked up by reflection,
        // and if that fails the height stays at the resources value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1){
            DisplayMetrics rDm = new DisplayMetrics();
            wrapper.getWindowManager().getDefaultDisplay().getRealMetrics(rDm);
            height = rDm.heightPixels;
        } else{
            Display display = wrapper.getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();

            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, realDisplayMetrics);
                height = realDisplayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A zero from the real metrics falls back to the resources height.
        if (height == 0){
            height = wrapper.getResources().getDisplayMetrics().heightPixels;
        }
        return height;
    }

    /**
     * Returns the SIM's ISO country when the service exists and the value is non-empty; otherwise,
     * including when the lookup throws any Exception or Error, it returns the default locale's
     * country.
     */
    public static String getSimCountry(Context context) {
        String simCountries = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                simCountries = telephonyManager.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountries)) {
                    return simCountries;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return Locale.getDefault().getCountry();
    }

    public static String getErrorReason(int reason) {
        return "";
    }
}
