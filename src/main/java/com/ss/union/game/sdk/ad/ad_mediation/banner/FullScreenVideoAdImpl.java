/*
 * Wraps a loaded mediation full-screen video ad so it can be shown and its playback events
 * forwarded to a caller-supplied callback. The callback must be set with setInteractionCallback
 * before either show overload is called, because both check for it first. Both overloads hop to
 * the main thread and install a listener that re-posts each event to the main thread. The overload
 * that takes scenes adds them to an options map, and falls back to the plain show when no scene is
 * given. destroy and isReady pass straight through to the wrapped ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.app.Activity;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private TTFullVideoAd ttFullVideoAd;
    /**
     * Read each time an event fires, not when show is called, so a later setInteractionCallback
     * changes who receives events from an ad already showing.
     */
    private InteractionCallback callback;

    /**
     * Package-private, so only code in this package can create it.
     */
    FullScreenVideoAdImpl(TTFullVideoAd ttFullVideoAd) {
        this.ttFullVideoAd = ttFullVideoAd;
    }

    @Override
    public void destroy() {
        ttFullVideoAd.destroy();
    }

    @Override
    public boolean isReady() {
        return ttFullVideoAd.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    @MainThread
    public void showFullScreenVideoAd(final Activity activity) {
        // The check runs before the thread hop, so a missing callback throws NullPointerException
        // on the caller's own thread rather than inside a posted Runnable.
        Objects.requireNonNull(callback, "must set InteractionCallback before call show");

        // Off the main thread the call re-posts itself and returns at once; the ad is shown only
        // on the re-posted main-thread call.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity);
                }
            });
            return;
        }

        Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() Start");
        // The listener logs each event and then posts the matching callback method to the main
        // thread; there is one forwarding method for each of the six listener events.
        ttFullVideoAd.showFullAd(activity, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() show");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() click");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() close");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() complete");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() skip");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() error");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }
        });
    }

    /**
     * Same flow as the plain overload, but the ad is shown with a scene and a custom scene id
     * attached as extra options.
     */
    @Override
    public void showFullScreenVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        Objects.requireNonNull(callback, "must set InteractionCallback before call show");
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }
        // With no ritScenes there is nothing to attach, so the call delegates to the plain
        // overload, after the callback check and thread hop have already run here.
        if (ritScenes == null) {
            showFullScreenVideoAd(activity);
            return;
        }

        // HashMap accepts null values, so a null customizeRitScenes is stored as a null entry and
        // does not cause an error.
        Map<TTAdConstant.GroMoreExtraKey, Object> option = new HashMap<>();
        option.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        option.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes); // 自定义场景id

        Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes  Start");
        // Events are forwarded the same way as in the plain overload; only the log text differs,
        // marking most of them as coming from the scene variant.
        ttFullVideoAd.showFullAd(activity, option, new TTFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() show");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdShow();
                    }
                });
            }

            @Override
            public void onFullVideoAdClick() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes click");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClick();
                    }
                });
            }

            @Override
            public void onFullVideoAdClosed() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes close");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFullVideoAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes complete");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes skip");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSkippedVideo();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e(BannerAdImpl.TAG, "showFullScreenVideoAd() with scenes error");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoError();
                    }
                });
            }
        });
    }
}
