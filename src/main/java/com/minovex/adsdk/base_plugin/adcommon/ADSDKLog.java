/*
 * Gates debug logging behind a static flag: Log writes to logcat under a fixed tag only after
 * SetIsShowLog(true), and it starts off.
 */
package com.minovex.adsdk.base_plugin.adcommon;

import android.util.Log;

public class ADSDKLog {
    private static boolean isShowLog = false;

    public static final void SetIsShowLog(boolean isShow) {
        isShowLog = isShow;
    }

    public static final void Log(String msg) {
        if (isShowLog) {
            Log.d("[Unity ADSDK Android]", msg);
        }
    }

    public static boolean isShowLog() {
        return isShowLog;
    }
}
