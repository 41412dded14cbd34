// Stand-in for the Unity Ads SDK (an ad service, not rebuilt here). Once initialized with a game
// id every non-empty placement is ready, and each placement asked about before that is reported
// ready; show plays it at once and reports start, then finish COMPLETED, on the main looper to the
// listener given to initialize.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR }

    private static String gameId;
    private static IUnityAdsListener listener;
    private static final Set<String> askedPlacements = new LinkedHashSet<>();

    private UnityAds() {
    }

    public static void initialize(Activity activity, String unityGameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        gameId = TextUtils.isEmpty(unityGameId) ? null : unityGameId;
        if (gameId == null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, null);
                }
            });
            return;
        }
        for (final String placementId : askedPlacements) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsReady(placementId);
                }
            });
        }
    }

    public static boolean isReady(String placementId) {
        if (!TextUtils.isEmpty(placementId)) {
            askedPlacements.add(placementId);
        }
        return gameId != null && !TextUtils.isEmpty(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final boolean ready = isReady(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onUnityAdsError(gameId == null ? UnityAdsError.NOT_INITIALIZED : UnityAdsError.SHOW_ERROR, placementId);
                    return;
                }
                listener.onUnityAdsStart(placementId);
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable event) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(event);
        }
    }
}
