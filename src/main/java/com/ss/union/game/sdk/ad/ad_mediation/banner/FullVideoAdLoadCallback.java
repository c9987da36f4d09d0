/*
 * Relays the three full-screen video load outcomes from the mediation SDK to the caller's
 * listener, each posted to the main thread through its own runnable. One FullScreenVideoAdImpl is
 * built in the constructor, before any event arrives, so the loaded and cached events hand the
 * listener the same wrapper object. A failure passes on the error code and a message that is never
 * null.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.common.util.logger.Logger;

class FullVideoAdLoadCallback implements TTFullVideoAdLoadCallback {
  final MediationAdManagerImpl outer;
  final LGMediationAdService.MediationFullScreenVideoAdListener listener;
  final TTFullVideoAd ad;
  final FullScreenVideoAdImpl adImpl;
  private Handler handler;

  FullVideoAdLoadCallback(MediationAdManagerImpl outer, LGMediationAdService.MediationFullScreenVideoAdListener listener, TTFullVideoAd ad) {
    this.outer = outer;
    this.listener = listener;
    this.ad = ad;
    // Created once here so the load and cache runnables share this wrapper instead of each
    // wrapping the ad again.
    this.adImpl = new FullScreenVideoAdImpl(ad);
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onFullVideoAdLoad() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadFullScreenVideoAd() AdLoaded");
    handler.post(new FullVideoLoadRunnable(this));
  }

  @Override
  public void onFullVideoCached() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadFullScreenVideoAd() Cached");
    handler.post(new FullVideoCachedRunnable(this));
  }

  @Override
  public void onFullVideoLoadFail(final AdError adError) {
    final int code = adError.code;
    // A null or empty SDK message becomes "".
    final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
    Logger.e("fun_ad_Mediation 网盟广告", "loadFullScreenVideoAd() fail " + adError.toString());

    handler.post(new FullVideoErrorRunnable(this, code, message));
  }
}
