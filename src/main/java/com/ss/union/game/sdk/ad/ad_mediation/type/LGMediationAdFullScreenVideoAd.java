/*
 * A loaded full-screen video ad offering destroy, isReady, a callback setter and two show
 * overloads, the second adding a scene value and a custom scene string. Its callback reports show,
 * click, close, video completion, skip and video error.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * A loaded full-screen video ad. The callback must be set before a show.
 */
public interface LGMediationAdFullScreenVideoAd {

    void destroy();

    boolean isReady();

    void setInteractionCallback(InteractionCallback callback);

    void showFullScreenVideoAd(Activity activity);

    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes);

    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();
    }
}
