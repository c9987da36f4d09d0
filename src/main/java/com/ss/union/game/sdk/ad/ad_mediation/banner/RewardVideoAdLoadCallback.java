/*
 * Relays the reward video SDK's loaded, cached and failed events to the caller's listener, each
 * posted to the main thread as a small runnable. Load and cache events both pass the single reward
 * ad wrapper given to the constructor, so when both fire the listener receives the same object
 * twice. A failure passes the SDK error code and a message, with a null or empty message turned
 * into "".
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.logger.Logger;

class RewardVideoAdLoadCallback implements TTRewardedAdLoadCallback {
  final MediationAdManagerImpl outer;
  final LGMediationAdService.MediationRewardVideoAdListener listener;
  final LGMediationAdRewardVideoAd ad;
  private Handler handler;

  RewardVideoAdLoadCallback(MediationAdManagerImpl outer, LGMediationAdService.MediationRewardVideoAdListener listener, LGMediationAdRewardVideoAd ad) {
    this.outer = outer;
    this.listener = listener;
    this.ad = ad;
    // Bound to the main looper, so each posted runnable runs on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onRewardVideoAdLoad() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadRewardVideoAd() AdLoaded");
    handler.post(new RewardVideoLoadRunnable(this));
  }

  @Override
  public void onRewardVideoCached() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadRewardVideoAd() Cached");
    handler.post(new RewardVideoCachedRunnable(this));
  }

  @Override
  public void onRewardVideoLoadFail(AdError adError) {
    final int code = adError.code;
    final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
    Logger.e("fun_ad_Mediation 网盟广告", "loadRewardVideoAd() fail " + adError.toString());

    handler.post(new RewardVideoErrorRunnable(this, code, message));
  }
}
