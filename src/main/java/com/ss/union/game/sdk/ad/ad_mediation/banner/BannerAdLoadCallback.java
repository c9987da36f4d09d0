/*
 * Receives the mediation SDK's banner load result and reposts it to the main thread, where a small
 * runnable calls the caller's MediationBannerAdListener. On success the listener gets a new
 * BannerAdImpl wrapping the same TTBannerView and request DTO that were passed to the constructor;
 * on failure it gets the SDK error code and a message.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.common.util.logger.Logger;

class BannerAdLoadCallback implements TTAdBannerLoadCallBack {
  final MediationAdManagerImpl outer;
  final LGMediationAdService.MediationBannerAdListener listener;
  final TTBannerView bannerView;
  final LGMediationAdNativeBannerAdDTO dto;
  private Handler handler;

  BannerAdLoadCallback(MediationAdManagerImpl outer, LGMediationAdService.MediationBannerAdListener listener, TTBannerView bannerView, LGMediationAdNativeBannerAdDTO dto) {
    this.outer = outer;
    this.listener = listener;
    this.bannerView = bannerView;
    this.dto = dto;
    // Bound to the main looper, so each posted runnable runs on the UI thread.
    this.handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public void onAdFailedToLoad(AdError adError) {
    final int code = adError.code;
    // TextUtils.isEmpty treats null as empty, so a missing SDK message reaches the listener as ""
    // and never as null.
    final String message = TextUtils.isEmpty(adError.message) ? "" : adError.message;
    Logger.e("fun_ad_Mediation 网盟广告", "loadBannerAd() fail " + adError.toString());

    handler.post(new BannerErrorRunnable(this, code, message));
  }

  @Override
  public void onAdLoaded() {
    Logger.e("fun_ad_Mediation 网盟广告", "loadBannerAd() AdLoaded");
    handler.post(new BannerLoadRunnable(this));
  }
}
