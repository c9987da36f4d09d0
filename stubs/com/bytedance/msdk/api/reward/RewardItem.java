// Stand-in for the mediation ad SDK's reward (com.bytedance.msdk.api.reward.RewardItem), which can't be had.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
