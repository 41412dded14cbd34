/*
 * Maps AdMob load-failure codes to short English reasons that the banner and interstitial pass to
 * their listeners beside the code.
 */
package com.minovex.adsdk.admob_plugin;

import com.google.android.gms.ads.AdRequest;

public class AdMobUtils {

    /**
     * The text of an AdMob load error code.
     */
    public static String getErrorReason(int errorCode) {
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return "Internal error";
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return "Invalid request";
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return "Network Error";
            case AdRequest.ERROR_CODE_NO_FILL:
                return "No fill";
            // Any other code gets this same text, and callers still pass the numeric code along to
            // tell such codes apart.
            default:
                return "Unknown error";
        }
    }
}
