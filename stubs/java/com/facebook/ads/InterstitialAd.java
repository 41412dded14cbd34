// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a full-screen
// ad; show of a loaded ad reports displayed, impression, then dismissed, and uses the ad up.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Loader.load(this, placementId, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, new AdListenerSource() {
            @Override
            public AdListener listener() {
                return listener;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Loader.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    public void destroy() {
        Log.i("FAN", "destroy " + placementId);
        listener = null;
        loaded = false;
    }
}
