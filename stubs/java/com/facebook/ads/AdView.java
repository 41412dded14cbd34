// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): a banner view;
// auto refresh and destroy are logged under "FAN".
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Loader.load(this, placementId, new Runnable() {
            @Override
            public void run() {
            }
        }, new AdListenerSource() {
            @Override
            public AdListener listener() {
                return adListener;
            }
        });
    }

    public void disableAutoRefresh() {
        Log.i("FAN", "auto refresh off " + placementId + " " + adSize);
    }

    public void destroy() {
        Log.i("FAN", "destroy " + placementId);
    }
}
