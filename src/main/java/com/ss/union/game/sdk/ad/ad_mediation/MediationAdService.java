/*
 * Implements the game-facing ad service by delegating to the MediationAdManagerImpl singleton and
 * keeps no state of its own. Each load wraps the game's listener in a per-type proxy built with
 * the same DTO, so the proxy has the request at hand when results come back. The personalised-ads
 * switch also reports its new state.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.banner.MediationAdManagerImpl;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;

/**
 * The service handed to the game. Each game listener is wrapped in its proxy (wrappers, load
 * reports, detection items) before the call goes on to MediationAdManagerImpl.
 */
public class MediationAdService implements LGMediationAdService {

    @Override
    public void blockPersonalizedAds(boolean block) {
        // The switch is applied on the manager before the report is sent.
        MediationAdManagerImpl.getInstance().blockPersonalizedAds(block);
        AdEventReporter.reportPersonalAdsStatus(block);
    }

    @Override
    public String getSDKVersion() {
        return MediationAdManagerImpl.getInstance().getSDKVersion();
    }

    @Override
    public void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener) {
        // Banner and splash loads report nothing here before loading.
        MediationAdManagerImpl.getInstance().loadBannerAd(activity, dto, new BannerAdListenerProxy(dto, listener));
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener) {
        // Full-screen and reward loads log an AD_LOAD event with count 1 before the manager is
        // asked; dto must be non-null, as its codeID is read first.
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD, dto.codeID, AdEventReporter.AD_TYPE_FULL, 1);
        MediationAdManagerImpl.getInstance().loadFullScreenVideoAd(activity, dto, new FullScreenVideoAdListenerProxy(dto, listener));
    }

    @Override
    public void loadRewardVideoAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, MediationRewardVideoAdListener listener) {
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD, dto.codeID, AdEventReporter.AD_TYPE_REWARD, 1);
        MediationAdManagerImpl.getInstance().loadRewardVideoAd(activity, dto, new RewardVideoAdListenerProxy(dto, listener));
    }

    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener) {
        MediationAdManagerImpl.getInstance().loadSplashAd(activity, dto, new SplashAdListenerProxy(dto, listener));
    }

    @Override
    public String personalizedAdsStatus() {
        return MediationAdManagerImpl.getInstance().personalizedAdsStatus();
    }
}
