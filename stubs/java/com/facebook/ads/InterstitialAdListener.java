// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): interstitial
// events.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
