/*
 * Wraps the caller's splash listener. Errors and timeouts are forwarded and then recorded as a
 * failed detection, while a loaded ad is forwarded as a SplashAdWrapper and recorded as passed.
 * Unlike the video proxies, it sends no ad event report.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class SplashAdListenerProxy implements LGMediationAdService.MediationSplashAdListener {
    private SplashAdWrapper wrappedAd;
    private LGMediationAdService.MediationSplashAdListener listener;
    private LGMediationAdSplashAdDTO dto;

    public SplashAdListenerProxy(LGMediationAdSplashAdDTO dto, LGMediationAdService.MediationSplashAdListener listener) {
        this.dto = dto;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String msg) {
        listener.onError(code, msg);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onTimeout() {
        // A timeout counts as a failed load for detection, the same as an error.
        listener.onTimeout();
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        // Only the first loaded ad is wrapped; repeated loads return that same wrapper.
        if (wrappedAd == null) {
            wrappedAd = new SplashAdWrapper(ad);
        }
        listener.onSplashAdLoad(wrappedAd);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "开屏广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }
}
