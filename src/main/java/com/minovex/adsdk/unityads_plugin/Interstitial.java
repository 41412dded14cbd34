/*
 * Wraps one Unity Ads placement. On construction it registers a per-placement listener with
 * UnityUtils, which routes SDK events here by placement id. Ready and finish events reach the
 * engine listener on fresh background threads, and start and error events are ignored. show runs
 * on the main thread and only if the placement is ready.
 */
package com.minovex.adsdk.unityads_plugin;

import android.app.Activity;
import android.content.Context;

import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Interstitial {

    protected String mADId;
    protected IAdListener mAdListener;

    public Interstitial(Activity activity, String adId, IAdListener adListener)
    {
        mADId = adId;
        mAdListener = adListener;
        // Registration replaces any earlier listener for the same placement, so only the newest
        // wrapper with a given id receives events. If the placement is already ready, UnityUtils
        // posts a ready event straight away.
        registerEvent();
    }

    private void registerEvent()
    {
        UnityUtils.setAdListener(mADId, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {
                OnADReady();
            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                OnADClosed(placementId,finishState);
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {

            }
        });
    }

    public void show(final Context context)
    {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (isReady(null)) {
                    // The context has to be an Activity for this cast. Readiness is checked on the
                    // main thread just before showing.
                    UnityAds.show((Activity) context, mADId);
                }
            }
        });
    }
    public boolean isReady(final Context context)
    {
        return UnityAds.isReady(mADId);
    }

    protected void OnADClosed(String placementId, UnityAds.FinishState finishState) {
        if(mAdListener != null)
        {
            // Every finish state reports only onAdClosed here, whether the ad completed or not.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mAdListener != null)
                    {
                        mAdListener.onAdClosed();
                    }
                }
            }).start();

        }
    }

    protected void OnADReady() {
        if(mAdListener != null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(mAdListener != null)
                    {
                        mAdListener.onAdLoaded();
                    }
                }
            }).start();

        }
    }
}
