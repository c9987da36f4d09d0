/*
 * A loaded reward video ad offering destroy, isReady, a callback setter and two show overloads,
 * the second adding a scene value and a custom scene string. Its callback reports the reward check
 * with amount and name, plus click, show, close, completion, error and skip.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * A loaded reward video ad. The callback must be set before a show.
 */
public interface LGMediationAdRewardVideoAd {

    void destroy();

    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    void showRewardVideoAd(Activity activity);

    void showRewardVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes);

    interface InteractionCallback {
        void onRewardVerify(boolean rewardVerify, float amount, String rewardName);

        void onRewardClick();

        void onRewardedAdShow();

        void onRewardedAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }
}
