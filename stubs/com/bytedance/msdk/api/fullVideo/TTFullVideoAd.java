// Stand-in for the mediation ad SDK's full-screen video ad (com.bytedance.msdk.api.fullVideo.TTFullVideoAd), which can't be had.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.base.PlaceholderVideo;
import com.bytedance.msdk.base.StandInAds;

import java.util.Map;

/**
 * A loaded ad plays once as a {@link PlaceholderVideo}; after a show or destroy it is no longer
 * ready.
 */
public class TTFullVideoAd {
    private static final int COLOR = 0xFF37474F;

    private final String codeId;
    private boolean loaded;
    private boolean used;
    private PlaceholderVideo video;

    public TTFullVideoAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    public void loadFullAd(AdSlot slot, final TTFullVideoAdLoadCallback callback) {
        StandInAds.load(codeId, new StandInAds.LoadResult() {
            @Override
            public void onLoaded() {
                loaded = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onFullVideoLoadFail(error);
            }
        });
    }

    public boolean isReady() {
        return loaded && !used;
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        showFullAd(activity, null, listener);
    }

    /**
     * The scene options only label the showing; the placeholder plays the same either way.
     */
    public void showFullAd(Activity activity, Map<TTAdConstant.GroMoreExtraKey, Object> options, final TTFullVideoAdListener listener) {
        if (!isReady()) {
            listener.onVideoError();
            return;
        }
        used = true;
        video = new PlaceholderVideo(COLOR, new PlaceholderVideo.Events() {
            @Override
            public void onShow() {
                listener.onFullVideoAdShow();
            }

            @Override
            public void onClick() {
                listener.onFullVideoAdClick();
            }

            @Override
            public void onComplete() {
                listener.onVideoComplete();
            }

            @Override
            public void onSkip() {
                listener.onSkippedVideo();
            }

            @Override
            public void onClose() {
                listener.onFullVideoAdClosed();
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
