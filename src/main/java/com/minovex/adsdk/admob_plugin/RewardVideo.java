/*
 * Wraps one Google Mobile Ads rewarded ad for a caller on any thread: construction, loading and
 * showing are posted to the main thread through ThreadHandler, and SDK callbacks are passed to the
 * IAdListener on new background threads. The expected order is setAdListener, an optional
 * setTestDevice, loadAd, then show once isLoaded reports true; destroy drops the ad and the
 * listener. A reward earned during display is kept in isGotReward and reported as onAdReward or
 * onAdNotReward just before onAdClosed when the listener is an IRewardAdListener.
 */
package com.minovex.adsdk.admob_plugin;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.example.dxy.unity_android_helper.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.minovex.adsdk.base_plugin.adcommon.ADSDKLog;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.IRewardAdListener;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;

public class RewardVideo {
    /**
     * Created in a task posted to the main thread; loadAd and show skip their work while it is
     * null.
     */
    private RewardedAd mRewardAd;
    /**
     * Set by the load callback and cleared only by destroy; showing the ad does not reset it.
     */
    private boolean isLoaded;
    /**
     * Set by onUserEarnedReward, then read and reset by the close relay thread.
     */
    private boolean isGotReward = false;
    private IAdListener adListener;
    private String mAdUnitId;
    private Activity mUnityActivity;
    /**
     * When empty, load requests add no test device.
     */
    private String mStrTestDeviceID;

    public void setAdListener(IAdListener listener){
        adListener = listener;
    }
    public RewardVideo(final Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
        isLoaded = false;
        mUnityActivity = activity;

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                mRewardAd = new RewardedAd(activity, mAdUnitId);
            }
        });
    }

    private void OnAdLoad()
    {
        isLoaded = true;
        if (adListener != null) {
            // Each event gets its own new thread, so listener calls arrive off the main thread and
            // separate events are not guaranteed to arrive in order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because destroy may clear the listener before this thread
                    // runs.
                    if (adListener != null)
                        adListener.onAdLoaded();
                }
            }).start();

        }
    }
    private void OnAdFailedToLoad(final String errorReason, final int errorcode)
    {
        if (adListener != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null)
                        adListener.onAdFailedToLoad(errorReason, errorcode);
                }
            }).start();
        }
    }
    private void OnAdClosed()
    {
        if (adListener != null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Read once into a local, so destroy clearing the field during this run cannot
                    // lead to a call on null.
                    IAdListener listener = adListener;
                    if (listener != null) {
                        if (listener instanceof IRewardAdListener) {
                            if (isGotReward)
                            {
                                ((IRewardAdListener) listener).onAdReward();
                            } else {
                                ((IRewardAdListener) listener).onAdNotReward();
                            }
                        }
                        // Reset before onAdClosed so the next show starts without a reward.
                        isGotReward = false;
                        listener.onAdClosed();
                    }
                }
            }).start();
        }
    }
    private void OnAdOpened()
    {
        if (adListener != null)
        {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (adListener != null) {
                        adListener.onAdOpened();
                    }
                }
            }).start();
        }
    }

    public void loadAd(Context context) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
                @Override
                public void onHandler() {
                    if (mRewardAd != null) {
                        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                        // The test device only applies if setTestDevice ran before loadAd.
                        if (!TextUtils.isEmpty(mStrTestDeviceID))
                        {
                            ADSDKLog.Log("[admob] addTestDevice: " + mStrTestDeviceID);
                            adRequestBuilder.addTestDevice(mStrTestDeviceID);
                        }
                        mRewardAd.loadAd(adRequestBuilder.build(), new RewardedAdLoadCallback(){
                            @Override
                            public void onRewardedAdLoaded() {
                                OnAdLoad();
                            }

                            @Override
                            public void onRewardedAdFailedToLoad(int errorCode) {
                                // The SDK's integer code is passed on together with a readable
                                // reason from AdMobUtils.
                                OnAdFailedToLoad(AdMobUtils.getErrorReason(errorCode), errorCode);
                            }
                        });
                    }
                }
            }
        );
    }

    public boolean isLoaded(Context context) {
        return isLoaded;
    }

    public void show(Context context) {
        // Returns quietly, with no listener event, unless a load has succeeded.
        if (!this.isLoaded(null)) {
            return;
        }
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
                @Override
                public void onHandler() {
                    if (mRewardAd == null) {
                        return;
                    }
                    // Shown on the activity given at construction, not on the context argument.
                    mRewardAd.show(mUnityActivity, new RewardedAdCallback(){
                        @Override
                        public void onRewardedAdOpened() {
                            OnAdOpened();
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            OnAdClosed();
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            isGotReward = true;
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            // A failure to show is only logged; the listener gets no event and
                            // isLoaded stays true.
                            ADSDKLog.Log("[Admob] errorCode:"+errorCode);
                        }
                    });
            }
        });
    }

    public void destroy(Context context) {
        // With the ad set to null, later loadAd and show calls do nothing, so a new instance is
        // needed.
        mRewardAd = null;
        adListener = null;
        isLoaded = false;
    }

    public boolean isValid(Context context)
    {
        if (mRewardAd == null)
            return false;
        
        // Requires both this object's load flag and the SDK's own loaded state.
        return isLoaded && mRewardAd.isLoaded();
    }
    
    public void setTestDevice(Context context, String deviceid)
    {
    	// An empty or null deviceid falls back to Utils' MD5 of ANDROID_ID, which can itself be
    	// "", and then no test device is added.
    	if (!TextUtils.isEmpty(deviceid))
    		mStrTestDeviceID = deviceid;
    	else
    		mStrTestDeviceID = Utils.getAdMobTestDeviceID(context);
    }
}
