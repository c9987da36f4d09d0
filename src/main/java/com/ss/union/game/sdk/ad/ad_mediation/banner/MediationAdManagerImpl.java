/*
 * Single entry point that turns request DTOs into mediation SDK loads for banner, full-screen
 * video, reward video and splash ads, and stores the personalized-ads setting. Each load method
 * builds an AdSlot from the DTO through AdSlotFactory, creates the SDK ad object for the Activity
 * and the DTO's code ID, and starts the load with a callback object from this package. That
 * callback later posts the outcome to the main thread and hands the listener a wrapper such as
 * BannerAdImpl or MediationSplashAdImpl; no load method waits for the result.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import ad.config.AdConfigManager;
import adslot.AdSlotFactory;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.union.game.sdk.ad.ad_mediation.AdSdkInitializer;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.logger.Logger;

public class MediationAdManagerImpl implements LGMediationAdService {

  private static final String TAG = "LGUnifyAdManagerImpl";

  static final String REWARD_VIDEO_PLACEMENT = "union_reward";
  static final String FULL_VIDEO_PLACEMENT = "union_full";

  private static MediationAdManagerImpl instance;

  private MediationAdManagerImpl() {}

  /**
   * Lazily creates the single instance; the second null check inside the lock stops two threads
   * that both passed the first check from each creating one.
   */
  public static MediationAdManagerImpl getInstance() {
    if (instance == null) {
      synchronized (MediationAdManagerImpl.class) {
        if (instance == null) {
          instance = new MediationAdManagerImpl();
        }
      }
    }
    return instance;
  }

  @Override
  public void blockPersonalizedAds(boolean block) {
    // Stores "0" when blocking and "1" otherwise; personalizedAdsStatus reads the setting back
    // through AdConfigManager.getPersonalAdsType.
    AdConfigManager.setPersonalAdsType(block ? "0" : "1");
    // Runs after the type is set, so the data handed on is read only after that change.
    AdConfigManager.setCustomData(AdConfigManager.getData());
  }

  @Override
  public String getSDKVersion() {
    return TTAdSdk.getAdManager().getSDKVersion();
  }

  @Override
  public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
    Logger.e("fun_ad_Mediation 网盟广告", "loadBannerAd() Start");
    AdSlot slot = AdSlotFactory.createBannerAdSlot(dto);
    // This banner view is passed into the callback, which later wraps the same view for the
    // listener.
    final TTBannerView bannerView = new TTBannerView(activity, dto.codeID);
    // Refresh time and close-button permission come straight from the DTO and are set before
    // loadAd starts.
    bannerView.setRefreshTime(dto.refreshTime);
    bannerView.setAllowShowCloseBtn(dto.allowShowCloseBtn);
    bannerView.loadAd(slot, new BannerAdLoadCallback(this, listener, bannerView, dto));
  }

  @Override
  public void loadFullScreenVideoAd(final Activity activity, final LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
    // The express flag is computed only for this log line; the slot itself is built from the DTO
    // by AdSlotFactory.
    Logger.e("fun_ad_Mediation 网盟广告", "loadFullScreenVideoAd() Start isExpress = " + (dto.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));
    AdSlot slot = AdSlotFactory.createFullScreenVideoAdSlot(dto);
    final TTFullVideoAd ad = new TTFullVideoAd(activity, dto.codeID);
    ad.loadFullAd(slot, new FullVideoAdLoadCallback(this, listener, ad));
  }

  @Override
  public void loadRewardVideoAd(final Activity activity, final LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener listener) {
    Logger.e("fun_ad_Mediation 网盟广告", "loadRewardVideoAd() Start isExpress = " + (dto.type == LGMediationAdBaseConfigAdDTO.Type.TYPE_EXPRESS_AD));
    AdSlot slot = AdSlotFactory.createRewardVideoAdSlot(dto);
    final TTRewardAd ad = new TTRewardAd(activity, dto.codeID);
    // The reward wrapper exists before loading and is handed to the callback, so both the loaded
    // and cached events deliver this one object.
    final MediationRewardVideoAd rewardVideoAd = new MediationRewardVideoAd(ad);
    ad.loadRewardAd(slot, new RewardVideoAdLoadCallback(this, listener, rewardVideoAd));
  }

  @Override
  public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
    Logger.e("fun_ad_Mediation 网盟广告", "loadSplashAd() Start");
    AdSlot slot = AdSlotFactory.createSplashAdSlot(dto);
    final TTSplashAd ad = new TTSplashAd(activity, dto.codeID);
    // With a null or empty default ad rit ID the request info argument is null; otherwise Pangle
    // request info is built from the initializer's app ID and that ID. dto.timeOut is the load
    // timeout, and a timeout event reaches the listener as onTimeout through SplashAdLoadCallback.
    ad.loadAd(slot, TextUtils.isEmpty(dto.defaultAdRitId) ? null : new PangleNetworkRequestInfo(AdSdkInitializer.appId, dto.defaultAdRitId),
        new SplashAdLoadCallback(this, listener, ad), dto.timeOut);
  }

  @Override
  public String personalizedAdsStatus() {
    return AdConfigManager.getPersonalAdsType();
  }
}
