// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): a banner view that
// loads through AdRequest's answer and logs its pause, resume and destroy under "GMA".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        request.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        }, new AdRequest.Callback() {
            @Override
            public void onFailed(int errorCode) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public void pause() {
        Log.i("GMA", "pause " + adUnitId + " " + adSize);
    }

    public void resume() {
        Log.i("GMA", "resume " + adUnitId + " " + adSize);
    }

    public void destroy() {
        Log.i("GMA", "destroy " + adUnitId);
        adListener = null;
    }
}
