/*
 * Keeps a per-day "notifications canceled today" flag in private shared preferences, opened
 * through ContextInfo.context. Without that context, reads answer false and writes do nothing.
 */
package com.cyraFen.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyraFen.util.Notification.ContextInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The today-canceled flag is stored as the day it was set on, so it holds for that day only.
 */
public class PreferUtil {

    private static final String TAG = "[Unity-PreferUtil]";
    private static final String PREF_NAME = "notify_prefer";
    private static final String KEY_CANCELED_DAY = "canceled_day";

    /**
     * Returns null instead of throwing when ContextInfo.init has not run. Both public methods
     * treat null as "not canceled" and skip the write.
     */
    private static SharedPreferences getPrefer() {
        if (ContextInfo.context == null) {
            LogUtil.e(TAG, "PreferUtil context is null");
            return null;
        }
        return ContextInfo.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Formats the current day as eight digits, year then month then day, in the default time
        // zone. Locale.US keeps them ASCII digits whatever the device language, so a stored string
        // and a fresh one compare equal.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    public static boolean isTodayCanceledNotify() {
        SharedPreferences prefer = getPrefer();
        // A missing key reads as the empty string, which never equals a formatted day, so an unset
        // flag is false. A flag set on an earlier day no longer matches and also reads false.
        return prefer != null && today().equals(prefer.getString(KEY_CANCELED_DAY, ""));
    }

    public static void setTodayCanceledNotify(boolean canceled) {
        SharedPreferences prefer = getPrefer();
        if (prefer == null) {
            return;
        }
        if (canceled) {
            prefer.edit().putString(KEY_CANCELED_DAY, today()).apply();
        } else {
            prefer.edit().remove(KEY_CANCELED_DAY).apply();
        }
    }
}
