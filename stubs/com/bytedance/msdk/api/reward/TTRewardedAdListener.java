// Stand-in for the mediation ad SDK's reward-video listener (com.bytedance.msdk.api.reward), which can't be had.
package com.bytedance.msdk.api.reward;

public interface TTRewardedAdListener {
    void onRewardVerify(RewardItem rewardItem);

    void onRewardClick();

    void onRewardedAdShow();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
