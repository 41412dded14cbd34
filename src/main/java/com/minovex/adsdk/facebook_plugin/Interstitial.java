/*
 * Wraps a com.facebook.ads interstitial for one placement. The constructor builds it and attaches
 * a listener on the main thread, loadAd requests one ad at a time, show displays it once loaded,
 * and destroy releases it. SDK events become IAdListener calls through post: displayed maps to
 * opened, dismissed to closed, and error to a failed load. isLoaded, isRequest and mInterstitialAd
 * are shared between the caller's thread and the main thread.
 */
package com.minovex.adsdk.facebook_plugin;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.minovex.adsdk.base_plugin.adcommon.IAdListener;
import com.minovex.adsdk.base_plugin.adcommon.ThreadHandler;

/**
 * Wraps an InterstitialAd. SDK calls run on the main thread, and listener callbacks are delivered
 * on new background threads.
 */
public class Interstitial {

    /**
     * Events are dropped while this is null, and destroy sets it back to null.
     */
    private IAdListener adListener;
    private InterstitialAd mInterstitialAd;
    /**
     * Set only by onAdLoaded and cleared only by destroy. It stays true after a show or a dismiss.
     */
    private boolean isLoaded;
    private String mPlacementId;
    /**
     * True from the start of a load until onError or onAdLoaded arrives. destroy leaves it as it
     * is.
     */
    private boolean isRequest;

    public Interstitial(final Context context, final String placementId) {
        mPlacementId = placementId;
        isLoaded = false;

        // The ad is built later on the main thread, so mInterstitialAd can still be null after
        // the constructor returns. loadAd and isValid check for that.
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                // The placement comes from the field set before this task was queued.
                mInterstitialAd = new InterstitialAd(context, mPlacementId);
                mInterstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdOpened();
                            }
                        });
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdClosed();
                            }
                        });
                    }

                    @Override
                    public void onError(Ad ad, final AdError adError) {
                        // isLoaded is left as it was, so an ad loaded earlier still counts as
                        // loaded after a later request fails.
                        isRequest = false;
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                // The SDK's own message and code pass through unchanged, whereas
                                // the AdMob interstitial maps its codes to fixed text.
                                listener.onAdFailedToLoad(adError.getErrorMessage(), adError.getErrorCode());
                            }
                        });
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        isRequest = false;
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
                    public void onAdClicked(Ad ad) {
                        post(new Event() {
                            @Override
                            void send(IAdListener listener) {
                                listener.onAdClick();
                            }
                        });
                    }

                    // Impressions are not forwarded, and the IAdListener receives no call for
                    // them.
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

    private abstract static class Event {
        abstract void send(IAdListener listener);
    }

    private void post(final Event event) {
        // With no listener set, the event is discarded at once, and a listener set later does not
        // receive it.
        if (adListener != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the thread because destroy can clear the listener
                    // after the thread was started.
                    IAdListener listener = adListener;
                    if (listener != null) {
                        event.send(listener);
                    }
                }
            }).start();
        }
    }

    public void loadAd(final Context context) {
        // A pending request blocks new loads. The error and loaded callbacks clear the flag.
        if (isRequest) {
            return;
        }

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                // Checked again here because two loadAd calls from other threads can both pass the
                // first check before either task runs. Tasks run one at a time on the main thread,
                // so only the first one sets the flag and loads.
                if (mInterstitialAd != null && !isRequest) {
                    isRequest = true;
                    // When the ad does not exist yet, the flag stays false and nothing is
                    // requested.
                    mInterstitialAd.loadAd();
                }
            }
        });
    }

    public boolean isLoaded(Context context) {
        return isLoaded;
    }

    public void show(final Context context) {
        // Nothing is shown before the load callback has set isLoaded.
        if (!isLoaded(null)) {
            return;
        }

        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                // destroy may have released the ad between the check above and this task running.
                if (mInterstitialAd != null) {
                    mInterstitialAd.show();
                }
            }
        });
    }

    public void destroy(Context context) {
        // The listener and flag are cleared at once on the calling thread, so post and show stop
        // immediately, while the SDK object is released later on the main thread.
        adListener = null;
        isLoaded = false;
        ThreadHandler.executeOnMainThread(new ThreadHandler.IHander() {
            @Override
            public void onHandler() {
                if (mInterstitialAd != null) {
                    // The SDK object is destroyed before the reference is dropped, so a later show
                    // or loadAd task finds null and does nothing.
                    mInterstitialAd.destroy();
                    mInterstitialAd = null;
                }
            }
        });
    }

    /**
     * Valid only when both the cached flag and the SDK say the ad is loaded.
     */
    public boolean isValid(Context context) {
        // Short-circuits, so the SDK is never asked before the ad exists or after destroy has
        // released it.
        return mInterstitialAd != null && isLoaded && mInterstitialAd.isAdLoaded();
    }
}
