// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): what its
// full-screen ads share. Show of a loaded ad plays it through to the listener on the main looper
// and uses the ad up.
package com.facebook.ads;

import android.util.Log;

abstract class FullScreenAd<L extends AdListener> implements Ad {
    final String placementId;
    private L listener;
    private boolean loaded;

    FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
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
                    play(listener);
                }
            }
        });
        return true;
    }

    abstract void play(L listener);

    public void destroy() {
        Log.i("FAN", "destroy " + placementId);
        listener = null;
        loaded = false;
    }
}
