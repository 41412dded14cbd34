/*
 * Supplies AdBanner's create, listener, load, pause, resume and destroy hooks with an AdMob
 * AdView. It relays each AdView listener event to the matching AdBanner handler. A failed load's
 * code is turned into its reason text on the way.
 */
package com.minovex.adsdk.admob_plugin;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.minovex.adsdk.base_plugin.adcommon.AdBanner;
import com.minovex.adsdk.base_plugin.adcommon.AdBannerSize;

/**
 * A banner backed by an AdMob AdView; AdBanner shows it in its popup.
 */
public class Banner extends AdBanner {

    /**
     * Set by CreateInstance. The other hooks use this field rather than their View argument, so
     * they rely on CreateInstance having run first.
     */
    AdView mAdView;

    public Banner(Activity activity, String adUnitId, AdBannerSize size) {
        super(activity, size);
        this.create(adUnitId);
    }

    @Override
    protected View CreateInstance(Context context, String adUnitId, AdBannerSize size) {
        mAdView = new AdView(context);
        mAdView.setAdUnitId(adUnitId);
        // The AdSize constructor reads the width and height as dp, taken from the AdBannerSize as
        // given.
        mAdView.setAdSize(new AdSize(size.getWidth(), size.getHeight()));
        return mAdView;
    }

    @Override
    protected void setListener(View ad) {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Banner.this is required because the anonymous AdListener declares a method of
                // the same name, and a bare call would recurse into itself.
                Banner.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Banner.this.onAdFailedToLoad(AdMobUtils.getErrorReason(errorCode), errorCode);
            }

            @Override
            public void onAdOpened() {
                Banner.this.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                // The AdListener has no method named onAdClick, so this call reaches AdBanner
                // directly without a Banner.this prefix.
                onAdClick();
            }

            @Override
            public void onAdClosed() {
                Banner.this.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                Banner.this.onAdLeftApplication();
            }
        });
    }

    @Override
    protected void doLoadAd(View ad) {
        // Each load sends a plain request with no test device or extras, unlike the interstitial's
        // loadAd.
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void pauseAdView(View ad) {
        mAdView.pause();
    }

    @Override
    protected void resumeAdView(View ad) {
        mAdView.resume();
    }

    @Override
    protected void doDestroy(View ad) {
        mAdView.destroy();
    }
}
