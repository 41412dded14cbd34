/*
 * Implements the AdBanner hooks around a Facebook AdView and forwards the SDK's load, error and
 * click events to the base-class callbacks. A single isRequest flag blocks overlapping loads: it
 * is set before loadAd and cleared when the SDK reports a load or an error.
 */
package com.minovex.adsdk.facebook_plugin;

import android.content.Context;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.minovex.adsdk.base_plugin.adcommon.AdBanner;
import com.minovex.adsdk.base_plugin.adcommon.AdBannerSize;

public class Banner extends AdBanner {

    AdView mAdView;
    private boolean isRequest;

    private Banner(Context context,AdBannerSize size)
    {
        super(context,size);
    }


    public Banner(Context context,String placementId, AdBannerSize size)
    {
        super(context,size);
        // setListener dereferences mAdView, so CreateInstance has to have assigned it before the
        // listener hook runs.
        this.create(placementId);
    }

    @Override
    protected View CreateInstance(Context context, String placementId, AdBannerSize size) {
        // The SDK size is built from the AdBannerSize's own width and height rather than from a
        // fixed Facebook size constant.
        mAdView = new AdView(context, placementId,AdSize.fromWidthAndHeight(size.getWidth(),size.getHeight()));
        return mAdView;
    }

    @Override
    protected void setListener(View ad) {
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                isRequest = false;
                onAdFailedToLoad(adError.getErrorMessage(),adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isRequest = false;
                Banner.this.onAdLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
                onAdClick();
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    @Override
    protected void doLoadAd(View ad) {

        // While a request is outstanding, further loads are ignored until the SDK reports a load
        // or an error.
        if(isRequest)
        {
            return;
        }

        // Auto refresh is switched off before every load, so new ads arrive only through explicit
        // loads.
        DisableAutoRefresh();

        isRequest = true;
        mAdView.loadAd();
    }

    @Override
    protected void pauseAdView(View ad) {

    }

    @Override
    protected void resumeAdView(View ad) {

    }

    @Override
    protected void doDestroy(View ad) {

        // Detaching the listener first keeps later SDK callbacks from touching this banner's flag
        // and base callbacks.
        mAdView.setAdListener(null);
        mAdView.destroy();
    }

    public void DisableAutoRefresh()
    {
        if(mAdView != null)
            mAdView.disableAutoRefresh();
    }
}
