/*
 * Wraps a Facebook RewardedVideoAd so an engine-side listener receives load, failure, click,
 * reward and close events. The SDK object is created, loaded, shown and destroyed on the main
 * thread through ThreadHandler. Each listener callback runs on a newly started background thread.
 * isLoaded is set on a successful load and is cleared only by destroy. isRequest guards against
 * overlapping loads. isGotReward records a completed view until the next close reports reward or
 * no reward.
 */
package com.minovex.adsdk.facebook_plugin;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.IRewardAdListener;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;

public class RewardVideo {

    private IAdListener adListener;
    private RewardedVideoAd mRewardVideoAd;
    /**
     * Never reset by show or close, so it means that some load has succeeded. isValid additionally
     * asks the SDK for its own loaded state.
     */
    private boolean isLoaded;
    private boolean isGotReward = false;
    private String mAdUnitId;
    /**
     * True while a load is outstanding; the SDK's load or error callback clears it.
     */
    private boolean isRequest;


    /**
     * mRewardVideoAd stays null until the posted main-thread task runs, which is why loadAd, show,
     * destroy and isValid all check it for null.
     */
    public RewardVideo(final Context context,final String adUnitId)
    {
        mAdUnitId = adUnitId;
        isLoaded = false;

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                mRewardVideoAd = new RewardedVideoAd(context,mAdUnitId);
                mRewardVideoAd.setAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoCompleted() {
                        // Only records the completion; the reward itself is reported when the ad
                        // closes.
                        isGotReward = true;
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        RewardedVideoAdDidClose();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        isRequest = false;
                        RewardedVideoAdDidFailWithError(adError.getErrorMessage(),adError.getErrorCode());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        isRequest = false;
                        RewardedVideoAdDidLoad();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        RewardedVideoAdDidClick();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

            }
        });
    }

    public void setAdListener(IAdListener listener) {
        this.adListener = listener;
    }

    private void RewardedVideoAdDidClick() {

        if (adListener != null) {
            // The listener is checked again inside the thread because destroy may clear it after
            // the outer check.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            }).start();
        }
    }

    private void RewardedVideoAdDidLoad() {
        isLoaded = true;
        if (adListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }).start();
        }
    }

    private void RewardedVideoAdDidFailWithError(final String errorMessage, final int errorCode) {

        if (adListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdFailedToLoad(errorMessage, errorCode);
                    }
                }
            }).start();
        }
    }


    private void RewardedVideoAdDidClose() {
        if (adListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Copying the field to a local keeps the reward call and the close call on the
                    // same listener even if destroy clears the field meanwhile.
                    IAdListener closeListener = adListener;
                    if (closeListener != null) {
                        // The reward outcome goes only to an IRewardAdListener; a plain listener
                        // receives just onAdClosed.
                        if (closeListener instanceof IRewardAdListener) {
                            if (isGotReward) {
                                IRewardAdListener listener = (IRewardAdListener) closeListener;
                                listener.onAdReward();
                            } else {
                                IRewardAdListener listener = (IRewardAdListener) closeListener;
                                listener.onAdNotReward();
                            }
                        }
                        // Reset so the next view starts unrewarded unless the SDK again reports
                        // completion.
                        isGotReward = false;
                        closeListener.onAdClosed();
                    }
                }
            }).start();

        }
    }

    public void loadAd(final Context context) {

        // The early check avoids posting a task. The flag is tested again on the main thread
        // because another load may have been posted in between.
        if(isRequest)
        {
            return;
        }

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (mRewardVideoAd != null && !isRequest) {
                    isRequest = true;
                    mRewardVideoAd.loadAd();
                }
            }
        });
    }

    /**
     * The context argument is unused; show passes null.
     */
    public boolean isLoaded(Context activity) {
        return isLoaded;
    }

    public void show(final Context context) {
        if (!isLoaded(null)) {
            return;
        }

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.show();
                }
            }
        });
    }

    /**
     * Drops the listener and the load flag, and destroys the RewardedVideoAd on the main thread.
     */
    public void destroy(Context context) {
        adListener = null;
        isLoaded = false;
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.destroy();
                    // Once nulled, later loadAd and show tasks do nothing and isValid returns
                    // false.
                    mRewardVideoAd = null;
                }
            }
        });
    }

    public boolean isValid(Context context) {
        if(mRewardVideoAd == null)
        {
            return false;
        }

        // Both the local flag and the SDK's own loaded state must be true.
        if(isLoaded && mRewardVideoAd.isAdLoaded()) {
            return true;
        }
        return false;
    }

}
