/*
 * Wraps the caller's full-screen video listener so that load results are also recorded. Errors and
 * successful loads send a detection result and an ad_load_callback event of type full before they
 * reach the caller, while the cached callback only forwards. The load and cached callbacks share
 * one FullScreenVideoAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class FullScreenVideoAdListenerProxy implements LGMediationAdService.MediationFullScreenVideoAdListener {
    private FullScreenVideoAdWrapper wrappedAd;
    private LGMediationAdService.MediationFullScreenVideoAdListener listener;
    private LGMediationAdFullScreenVideoAdDTO dto;

    FullScreenVideoAdListenerProxy(LGMediationAdFullScreenVideoAdDTO dto, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String msg) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
        // Status 0 marks a failed load; dto must be non-null, or this line throws before the
        // caller hears of the error.
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.AD_TYPE_FULL, 0);
        listener.onError(code, msg);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.AD_TYPE_FULL, 1);
        // Whichever of load or cached arrives first creates the wrapper and the other reuses it,
        // so the caller sees one wrapper object for both.
        if (wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoAdLoad(wrappedAd);
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new FullScreenVideoAdWrapper(ad);
        }
        listener.onFullVideoCached(wrappedAd);
    }
}
