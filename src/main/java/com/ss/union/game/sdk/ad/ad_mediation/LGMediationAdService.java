/*
 * Declares what a game can ask of ad mediation: four load calls, each taking the activity, a
 * request DTO and a listener for that ad kind, plus the personalised-ads switch and its read-back.
 * Every listener has onError with a code and message beside its success callbacks; the video
 * listeners also have a cached callback, and the splash listener adds onTimeout.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * The game's ad service: loads banner, full-screen video, reward video and splash ads, and holds
 * the personalised-ads switch. Load results reach the listeners on the main thread.
 */
public interface LGMediationAdService {

    /**
     * true blocks personalised ads ("0"), false allows them ("1"); the choice is kept.
     */
    void blockPersonalizedAds(boolean block);

    String getSDKVersion();

    /**
     * The DTO's codeID names the placement; image size, refresh time and the close button come
     * from the banner DTO.
     */
    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener);

    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    /**
     * "-1" never set, "0" blocked, "1" allowed.
     */
    String personalizedAdsStatus();

    interface MediationBannerAdListener {
        /**
         * The delivered banner is not yet on screen; the game still sets its callback and calls
         * show.
         */
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        void onError(int code, String msg);
    }

    interface MediationFullScreenVideoAdListener {
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);

        void onError(int code, String msg);
    }

    interface MediationRewardVideoAdListener {
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);

        void onError(int code, String message);
    }

    /**
     * Besides a loaded ad and an error, a splash load can end in onTimeout.
     */
    interface MediationSplashAdListener {
        void onSplashAdLoad(LGMediationAdSplashAd ad);

        void onTimeout();

        void onError(int code, String msg);
    }
}
