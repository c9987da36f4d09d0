/*
 * Sits between the mediation banner callbacks and the caller's listener. It hands the caller a
 * BannerAdWrapper in place of the loaded ad and passes errors straight through.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerAdListenerProxy implements LGMediationAdService.MediationBannerAdListener {
    private BannerAdWrapper wrappedAd;
    private LGMediationAdService.MediationBannerAdListener listener;
    private LGMediationAdNativeBannerAdDTO dto;

    public BannerAdListenerProxy(LGMediationAdNativeBannerAdDTO dto, LGMediationAdService.MediationBannerAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        // The wrapper is created on the first load only; later loads hand back that same wrapper,
        // which still delegates to the first ad received.
        if (wrappedAd == null) {
            wrappedAd = new BannerAdWrapper(ad);
        }
        listener.onBannerAdLoad(wrappedAd);
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(code, msg);
    }
}
