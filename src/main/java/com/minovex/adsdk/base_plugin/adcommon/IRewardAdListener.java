/*
 * Adds callbacks telling whether the user earned the reward.
 */
package com.minovex.adsdk.base_plugin.adcommon;

public interface IRewardAdListener extends IAdListener {
    void onAdReward();
    void onAdNotReward();
}
