/*
 * Maps the splash SDK's three load outcomes (success, failure and timeout) onto the caller's
 * listener, posting each one to the main thread. Only success gives the listener an ad: a new
 * MediationSplashAdImpl around the TTSplashAd passed in. A failure gives the error code and a
 * message that is never null, and a timeout calls onTimeout instead of onError.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.common.util.logger.Logger;

class SplashAdLoadCallback implements TTSplashAdLoadCallback {
  final MediationAdManagerImpl outer;
  final LGMediationAdService.MediationSplashAdListener listener;
  final TTSplashAd splashAd;
  private Handler handler;

  SplashAdLoadCallback(MediationAdManagerImpl outer, LGMediationAdService.MediationSplashAdListener listener, TTSplashAd splashAd) {
    this.outer = outer;
    this.listener = listener;
    this.splashAd = splashAd;
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onAdLoadTimeout() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadSplashAd() timeout");
    handler.post(new SplashTimeoutRunnable(this));
  }

  @Override
  public void onSplashAdLoadFail(AdError adError) {
    final int code = adError.code;
    // TextUtils.isEmpty treats null as empty, so a missing SDK message reaches the listener as "".
    final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
    Logger.e("fun_ad_Mediation 网盟广告", "loadSplashAd() fail " + adError.toString());

    handler.post(new SplashErrorRunnable(this, code, message));
  }

  @Override
  public void onSplashAdLoadSuccess() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadSplashAd() load success");
    handler.post(new SplashLoadRunnable(this));
  }

}
