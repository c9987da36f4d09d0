// Stand-in for the mediation ad SDK's reward video ad (com.bytedance.msdk.api.reward.TTRewardAd), which can't be had.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.PlaceholderVideo;
import com.bytedance.msdk.base.StandInAds;

import java.util.Map;

/**
 * A loaded ad plays once as a {@link PlaceholderVideo}. Played to the end it grants the slot's
 * reward; skipped it grants none.
 */
public class TTRewardAd {
    private static final int COLOR = 0xFF2E5E3A;

    private final String codeId;
    private AdSlot slot;
    private boolean used;
    private PlaceholderVideo video;

    public TTRewardAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadRewardAd(final AdSlot slot, final TTRewardedAdLoadCallback callback) {
        StandInAds.load(codeId, new StandInAds.LoadResult() {
            @Override
            public void onLoaded() {
                TTRewardAd.this.slot = slot;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onRewardVideoLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return slot != null && !used;
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        showRewardAd(activity, null, listener);
    }

    /**
     * The scene options only label the showing; the placeholder plays the same either way.
     */
    public void showRewardAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> options, final TTRewardedAdListener listener) {
        if (!isReady()) {
            listener.onVideoError();
            return;
        }
        used = true;
        final String rewardName = slot.getRewardName();
        final float amount = slot.getRewardAmount();
        video = new PlaceholderVideo(COLOR, new PlaceholderVideo.Events() {
            @Override
            public void onShow() {
                listener.onRewardedAdShow();
            }

            @Override
            public void onClick() {
                listener.onRewardClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        // Always true in this stub, so every play that runs to the end counts as
                        // verified. In the real SDK this reports the verification result, which
                        // can be false.
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return amount;
                    }

                    @Override
                    public String getRewardName() {
                        return rewardName;
                    }
                });
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onRewardedAdClosed();
            }
        });
        video.show(activity);
    }

    public void destroy() {
        used = true;
        if (video != null) {
            video.destroy();
        }
    }
}
