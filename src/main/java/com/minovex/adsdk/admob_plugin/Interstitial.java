/*
 * Creates an AdMob interstitial for one ad unit and forwards its six SDK events to an IAdListener.
 * A task started by the constructor builds the ad, so loadAd and show skip the SDK call until that
 * task has run. isLoaded mirrors the SDK's loaded callback, and isValid combines it with the ad's
 * own state. destroy drops the ad, the listener and the flag without calling into the SDK.
 */
package com.minovex.adsdk.admob_plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.dxy.unity_android_helper.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.minovex.adsdk.base_plugin.adcommon.ADSDKLog;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;

/**
 * Wraps an AdMob InterstitialAd. SDK calls run on the main thread, and each listener event runs on
 * its own new thread, as in RewardVideo.
 */
public class Interstitial {
    /**
     * Null until the constructor's main-thread task runs, and null again after destroy.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Set true only by the SDK's onAdLoaded callback.
     */
    private boolean isLoaded;
    private IAdListener adListener;
    private String mAdUnitId;
    /**
     * Null until setTestDevice is called. loadAd adds it to each request when it is non-empty.
     */
    private String mStrTestDeviceID;

    public void setAdListener(IAdListener listener) {
        // May be set before or after construction. Events raised while it is null are dropped,
        // because post checks it before starting a thread.
        adListener = listener;
    }

    public Interstitial(final Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
        isLoaded = false;

        // When constructed on the main thread, the ad exists before the constructor returns. From
        // another thread it is built later, but a loadAd posted right after lands behind this task
        // on the same looper and still finds the ad.
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                mInterstitialAd = new InterstitialAd(activity);
                mInterstitialAd.setAdUnitId(mAdUnitId);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Set before posting, so the listener's onAdLoaded, running on its own
                        // thread, already sees isLoaded true.
                        isLoaded = true;
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdLoaded();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                // For example, ERROR_CODE_NO_FILL reaches the listener as ("No
                                // fill", that code).
                                listener.onAdFailedToLoad(AdMobUtils.getErrorReason(errorCode), errorCode);
                            }
                        });
                    }

                    @Override
                    public void onAdOpened() {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdOpened();
                            }
                        });
                    }

                    // The SDK's clicked event is reported to the listener as onAdClick.
                    @Override
                    public void onAdClicked() {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdClick();
                            }
                        });
                    }

                    @Override
                    public void onAdClosed() {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdClosed();
                            }
                        });
                    }

                    @Override
                    public void onAdLeftApplication() {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdLeftApplication();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * One listener call held as an object, so post can run it on a fresh thread against whichever
     * listener is current at that time.
     */
    private abstract static class Event {
        abstract void send(IAdListener listener);
    }

    private void post(final Event event) {
        if (adListener != null) {
            // Each event gets its own new thread, so two events fired close together, such as
            // opened and clicked, can reach the listener in either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the thread because destroy can clear the listener after
                    // the thread was started.
                    IAdListener listener = adListener;
                    if (listener != null) {
                        event.send(listener);
                    }
                }
            }).start();
        }
    }

    public void loadAd(Context context) {
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                // Does nothing when the constructor's task has not run yet or destroy has cleared
                // the ad. No request is sent and no callback follows.
                if (mInterstitialAd != null) {
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    // The test device id is read when this task runs, so a setTestDevice before
                    // that point applies to this request.
                    if (!TextUtils.isEmpty(mStrTestDeviceID)) {
                        ADSDKLog.Log("[admob] addTestDevice: " + mStrTestDeviceID);
                        adRequestBuilder.addTestDevice(mStrTestDeviceID);
                    }
                    // The outcome arrives later through the AdListener attached in the
                    // constructor.
                    mInterstitialAd.loadAd(adRequestBuilder.build());
                }
            }
        });
    }

    /**
     * Stays true after the ad is shown; only destroy clears it, so isValid also asks the ad.
     */
    public boolean isLoaded(Context context) {
        return isLoaded;
    }

    public void show(Context context) {
        // null is passed because isLoaded ignores its context.
        if (!this.isLoaded(null)) {
            return;
        }
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                // destroy may have cleared the ad between the check above and this task running.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void destroy(Context context) {
        // Any later SDK callback still reaches the anonymous AdListener, but post then finds
        // adListener null and drops the event.
        mInterstitialAd = null;
        adListener = null;
        isLoaded = false;
    }

    public boolean isValid(Context context) {
        // Before the constructor's task or after destroy, there is no ad to ask.
        if (mInterstitialAd == null)
            return false;

        // For example, after the ad has been shown the local flag is still true while the SDK
        // reports it no longer loaded, so this returns false.
        return isLoaded && mInterstitialAd.isLoaded();
    }

    public void setTestDevice(Context context, String deviceid) {
        // An empty id falls back to the one derived for this device; it takes effect at the next
        // loadAd.
        if (!TextUtils.isEmpty(deviceid))
            mStrTestDeviceID = deviceid;
        else
            mStrTestDeviceID = Utils.getAdMobTestDeviceID(context);
    }
}
