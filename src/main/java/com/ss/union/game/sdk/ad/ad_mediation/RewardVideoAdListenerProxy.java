/*
 * Wraps the caller's reward video listener so that load results are also reported. An error or a
 * successful load goes to the caller first, then is sent as an ad_load_callback event of type
 * reward and as a detection result. The cached callback only forwards, and both load and cached
 * give the caller the same RewardVideoAdWrapper.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

class RewardVideoAdListenerProxy implements LGMediationAdService.MediationRewardVideoAdListener {

    private RewardVideoAdWrapper wrappedAd;
    private LGMediationAdService.MediationRewardVideoAdListener listener;
    private LGMediationAdRewardVideoAdDTO dto;

    RewardVideoAdListenerProxy(LGMediationAdRewardVideoAdDTO dto, LGMediationAdService.MediationRewardVideoAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        // The caller is notified before reporting, so a failing report cannot hide the error from
        // the caller, but an exception thrown by the caller skips both reports.
        listener.onError(code, message);
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.AD_TYPE_REWARD, 0);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.FAIL);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }
        listener.onRewardVideoAdLoad(wrappedAd);
        // Status 1 marks a loaded ad in the event.
        AdEventReporter.reportAdEvent(AdEventReporter.AD_LOAD_CALLBACK, dto.codeID, AdEventReporter.AD_TYPE_REWARD, 1);
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告加载成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        if (wrappedAd == null) {
            wrappedAd = new RewardVideoAdWrapper(ad);
        }
        listener.onRewardVideoCached(wrappedAd);
    }
}
