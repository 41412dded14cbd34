/*
 * Events an ad reports to its host; AdBanner calls each on a new thread.
 */
package com.minovex.adsdk.base_plugin.adcommon;

public interface IAdListener {
    void onAdLoaded();
    void onAdOpened();
    void onAdFailedToLoad(String errorMessage, int rawErrorCode);
    void onAdClick();
    void onAdClosed();
    void onAdLeftApplication();
}
