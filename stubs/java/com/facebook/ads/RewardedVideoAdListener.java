// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): rewarded video
// events.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
