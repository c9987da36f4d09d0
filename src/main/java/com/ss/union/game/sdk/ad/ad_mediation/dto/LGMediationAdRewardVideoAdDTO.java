/*
 * Reward video fields; AdSlotFactory copies rewardName and rewardAmount into the ad slot.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

/**
 * Reward video request; the reward is handed back by onRewardVerify.
 */
public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {

    public String rewardName;

    public int rewardAmount;
}
