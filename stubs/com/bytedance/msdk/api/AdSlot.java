// Stand-in for the mediation ad SDK's request slot (com.bytedance.msdk.api.AdSlot), which can't be had.
package com.bytedance.msdk.api;

/**
 * What a load asks for: image size (px) and, for reward ads, the reward.
 */
public class AdSlot {
    private int imageWidth;
    private int imageHeight;
    private String rewardName;
    private int rewardAmount;

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setImageAdSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
