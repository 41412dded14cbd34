/*
 * Initializes Unity Ads with one SDK-wide listener and fans its events out to per-placement
 * listeners kept in a static map. The SDK listener logs each event and forwards it to the listener
 * registered for that placement id; events for placements with no listener are dropped. Wrappers
 * register through setAdListener, which also replays a ready event when the placement is already
 * ready, so a wrapper created after readiness still hears onUnityAdsReady.
 */
package com.minovex.adsdk.unityads_plugin;

import android.app.Activity;

import com.minovex.adsdk.base_plugin.adcommon.ADSDKLog;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;

public class UnityUtils {

    /**
     * Stays null until the first setAdListener call, and getAdListener treats null as having no
     * listeners. It holds at most one listener per placement id.
     */
    private static HashMap<String,IUnityAdsListener> listeners = null;

    public static void Initialize(Activity activity,String unityGameId,boolean testMode)
    {
        // This is the only listener handed to the SDK, and all per-placement routing happens
        // inside it.
        UnityAds.initialize(activity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                ADSDKLog.Log("[unity] onUnityAdsReady for "+placementId);
                                IUnityAdsListener listener = getAdListener(placementId);
                                if(listener != null)
                                {
                                    listener.onUnityAdsReady(placementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                                ADSDKLog.Log("onUnityAdsStart for "+placementId);
                                IUnityAdsListener listener = getAdListener(placementId);
                                if(listener != null)
                                {
                                    listener.onUnityAdsStart(placementId);
                                }
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                ADSDKLog.Log("[unity] onUnityAdsFinish for "+placementId );

                                IUnityAdsListener listener = getAdListener(placementId);
                                if(listener != null)
                                {
                                    listener.onUnityAdsFinish(placementId,finishState);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
                                ADSDKLog.Log("[unity] onUnityAdsError for "+placementId);
                                IUnityAdsListener listener = getAdListener(placementId);
                                if(listener != null)
                                {
                                    listener.onUnityAdsError(unityAdsError,placementId);
                                }
                            }
                        }
                ,testMode);
    }

    public static void setAdListener(final String placementId,IUnityAdsListener adListener)
    {
        if(listeners == null)
            listeners = new HashMap<>();
        // Removing first lets a null adListener unregister the placement, while a non-null one
        // replaces any earlier entry.
        listeners.remove(placementId);
        if(adListener != null) {
            listeners.put(placementId,adListener);
        }

        final IUnityAdsListener listener = getAdListener(placementId);
        // For example, a second Interstitial created for an already-ready id gets its ready event
        // at once on the main thread, rather than waiting for the SDK.
        if(listener != null && UnityAds.isReady(placementId))
        {
            ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
                @Override
                public void onHandler() {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    private static IUnityAdsListener getAdListener(String placementId)
    {
        if(listeners == null)
        {
            return null;
        }

        return listeners.get(placementId);
    }
}
