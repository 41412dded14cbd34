/*
 * Extends the interstitial wrapper so that a finished placement also reports whether a reward was
 * earned, before it reports the close.
 */
package com.minovex.adsdk.unityads_plugin;

import android.app.Activity;

import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.IRewardAdListener;
import com.unity3d.ads.UnityAds;

public class RewardVideo extends Interstitial {

    private boolean isGotReward = false;

    public RewardVideo(Activity activity, String adId, IAdListener adListener){
        super(activity,adId,adListener);
    }


    @Override
    protected void OnADClosed(final String placementId, final UnityAds.FinishState finishState) {

        // Only an IRewardAdListener gets a close event from this override; a plain IAdListener
        // receives no onAdClosed.
        if(mAdListener != null && mAdListener instanceof IRewardAdListener) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Events for any other placement id are dropped.
                    if(mADId != null && mADId.equals(placementId)) {
                        // Only COMPLETED counts as rewarded. For example, SKIPPED leads to
                        // onAdNotReward, and onAdClosed follows either way.
                        isGotReward = (finishState == UnityAds.FinishState.COMPLETED);
                        if (mAdListener != null) {

                            if (mAdListener instanceof IRewardAdListener) {
                                if (isGotReward) {
                                    IRewardAdListener listener = (IRewardAdListener) mAdListener;
                                    listener.onAdReward();
                                } else {
                                    IRewardAdListener listener = (IRewardAdListener) mAdListener;
                                    listener.onAdNotReward();
                                }
                            }
                            isGotReward = false;
                            mAdListener.onAdClosed();
                        }
                    }
                }
            }).start();
        }
    }

}
