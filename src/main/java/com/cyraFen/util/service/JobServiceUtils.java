package com.cyraFen.util.service;

import android.os.Build;

public class JobServiceUtils {

    /**
     * The platform's JobScheduler exists from API 21.
     */
    public static boolean JobServiceAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
