/*
 * Wraps an already loaded mediation reward-video ad and relays its playback events to one
 * caller-supplied InteractionCallback. A caller must set the callback first and then call one of
 * the two show overloads. Both overloads move themselves onto the main looper before showing, and
 * the scene-aware one falls back to the plain overload when no scene is given. Each event from the
 * underlying listener is logged and then handed to ThreadUtils.runOnUiThread, which invokes the
 * matching callback method.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MediationRewardVideoAd implements LGMediationAdRewardVideoAd {
    /**
     * Set only by the constructor; destroy, isReady and both show paths delegate to this instance.
     */
    private TTRewardAd rewardAd;
    /**
     * Read when each posted event runs, not when the ad is shown, so replacing it after a show
     * routes later events of that show to the new callback.
     */
    private InteractionCallback interactionCallback;


    /**
     * Package-private, so instances come from code in this package that has already obtained a
     * TTRewardAd.
     */
    MediationRewardVideoAd(TTRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void destroy() {
        // Delegates directly; the field keeps its reference afterwards, so isReady and show still
        // call into the destroyed ad.
        rewardAd.destroy();
    }

    @Override
    public boolean isReady() {
        return rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    @MainThread
    public void showRewardVideoAd(final Activity activity) {
        // Checked before the thread hop, so a missing callback throws on the caller's thread
        // rather than inside the posted runnable.
        Objects.requireNonNull(this.interactionCallback, "must set InteractionCallback before showRewardVideoAd");
        // Off the main looper, the call re-posts itself with the same activity and returns; the
        // re-entered call passes this check and continues below.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity);
                }
            });
            return;
        }
        Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() start");
        // A fresh listener is created for each show, and each of its methods forwards to the
        // callback of the same name.
        rewardAd.showRewardAd(activity, new TTRewardedAdListener() {
            @Override
            public void onRewardVerify(final RewardItem rewardItem) {
                // Values are copied into final locals so the posted runnable reports what the
                // RewardItem held at verification time.
                final boolean rewardVerify = rewardItem.rewardVerify();// 奖励是否有效
                final float amount = rewardItem.getAmount();// 奖励的数量
                final String rewardName; // 奖励的名称
                // TextUtils.isEmpty is true for both null and "", so the callback never receives a
                // null name; for example, a null name from the SDK is passed on as "".
                if (TextUtils.isEmpty(rewardItem.getRewardName())) {
                    rewardName = ""; // 默认奖励的名称
                } else {
                    rewardName = rewardItem.getRewardName();
                }
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() reward verify rewardVerify= "
                        + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                // The reward values are captured by the runnable, so the callback sees them even
                // though it runs later on the UI thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onRewardClick() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() click");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardClick();
                    }
                });
            }

            // Show, close, complete, error and skip carry no data; each only logs and posts the
            // bare callback.
            @Override
            public void onRewardedAdShow() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() show");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdShow();
                    }
                });
            }

            // No state is cleared on close, so the same wrapper and callback remain in use until
            // destroy is called.
            @Override
            public void onRewardedAdClosed() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() close");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() complete");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() error");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoError();
                    }
                });
            }

            // The listener ends here; events the SDK never raises simply produce no callback.
            @Override
            public void onSkippedVideo() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() skip");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onSkippedVideo();
                    }
                });
            }
        });
    }

    @Override
    public void showRewardVideoAd(final Activity activity, final TTAdConstant.GroMoreRitScenes ritScenes, final String customizeRitScenes) {
        // The same callback precondition as the plain overload, checked before any hop or
        // fallback.
        Objects.requireNonNull(this.interactionCallback, "must set InteractionCallback before showRewardVideoAd");

        // The hop comes before the null-scene test, so the fallback call below also runs on the
        // main looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRewardVideoAd(activity, ritScenes, customizeRitScenes);
                }
            });
            return;
        }

        // Without a scene there is nothing to put in the extras map, so the plain overload handles
        // the show and its listener logs without the "with scenes" marker.
        if (ritScenes == null) {
            showRewardVideoAd(activity);
            return;
        }
        // HashMap accepts null values, so a null customizeRitScenes is stored as is and passed to
        // the SDK.
        Map<TTAdConstant.GroMoreExtraKey, Object> extraObj = new HashMap<>();
        extraObj.put(TTAdConstant.GroMoreExtraKey.RIT_SCENES, ritScenes);
        // Both keys are always put, so the SDK sees the custom scene entry even when only the enum
        // scene was meant.
        extraObj.put(TTAdConstant.GroMoreExtraKey.CUSTOMIZE_RIT_SCENES, customizeRitScenes);
        Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes start");
        // Apart from the extras map and the log text, this listener mirrors the one in the plain
        // overload.
        rewardAd.showRewardAd(activity, extraObj, new TTRewardedAdListener() {
            @Override
            public void onRewardVerify(final RewardItem rewardItem) {
                final boolean rewardVerify = rewardItem.rewardVerify();// 奖励是否有效
                final float amount = rewardItem.getAmount();// 奖励的数量
                final String rewardName; // 奖励的名称
                // The same empty-to-"" rule as the plain overload, so both paths give the callback
                // an identical reward-name contract.
                if (TextUtils.isEmpty(rewardItem.getRewardName())) {
                    rewardName = ""; // 默认奖励的名称
                } else {
                    rewardName = rewardItem.getRewardName();
                }
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  reward verify rewardVerify= "
                        + rewardVerify + " amount= " + amount + " rewardName= " + rewardName);
                // The runnable captures the verified flag, amount and name that were copied just
                // above.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardVerify(rewardVerify, amount, rewardName);
                    }
                });
            }

            @Override
            public void onRewardClick() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes click");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardClick();
                    }
                });
            }

            @Override
            public void onRewardedAdShow() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes show");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdShow();
                    }
                });
            }

            @Override
            public void onRewardedAdClosed() {
                // The close event is posted the same way as in the plain overload, so callers
                // cannot tell which overload produced it.
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes close");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onRewardedAdClosed();
                    }
                });
            }

            @Override
            public void onVideoComplete() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes complete");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoComplete();
                    }
                });
            }

            @Override
            public void onVideoError() {
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  error");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onVideoError();
                    }
                });
            }

            @Override
            public void onSkippedVideo() {
                // Skip is posted like the other data-free events; no reward values go with it.
                Logger.e("fun_ad_Mediation \u7f51\u76df\u5e7f\u544a", "showRewardVideoAd() with scenes  skip");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onSkippedVideo();
                    }
                });
            }
        });
    }
}
