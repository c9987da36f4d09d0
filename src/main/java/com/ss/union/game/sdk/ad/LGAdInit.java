/*
 * Public entry point for ad setup. init passes the app id, name, publisher did and debug flag to
 * AdSdkInitializer along with a download-event logger, then starts an AdConfigChecker.
 * isAdSDkInitFinish reads the flag that AdSdkInitializer sets only after both ad SDKs initialize
 * without exception. syncDidToAd forwards a did supplied later.
 */
package com.ss.union.game.sdk.ad;

import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.model.DownloadEventModel;
import com.ss.union.game.sdk.ad.ad_mediation.AdSdkInitializer;
import com.ss.union.game.sdk.ad.config.AdConfigChecker;
import com.ss.union.game.sdk.common.util.logger.Logger;

public class LGAdInit {

    /**
     * 初始化广告SDK
     *
     * @param appId        应用id
     * @param appName      应用名称
     * @param publisherDid set did
     * @param useDebug     是否开启debug
     */
    public static void init(String appId, String appName, String publisherDid, boolean useDebug) {
        // The anonymous logger filters out no events and writes every download event to the error
        // log under the OpenAdDownloadManager tag.
        AdSdkInitializer.initTTAdSdk(appId, appName, publisherDid, useDebug, new TTDownloadEventLogger() {
            @Override
            public boolean shouldFilterOpenSdkLog() {
                return false;
            }

            @Override
            public void onV3Event(DownloadEventModel event) {
                Logger.e("OpenAdDownloadManager","setTTAdConfig:onV3Even:"+event.toString());
            }

            @Override
            public void onEvent(DownloadEventModel event) {
                Logger.e("OpenAdDownloadManager","setTTAdConfig:onEvent:"+event.toString());
            }
        });
        new AdConfigChecker().start(false);
    }

    public static boolean isAdSDkInitFinish() {
        return AdSdkInitializer.isInitFinished();
    }

    public static void syncDidToAd(String did) {
        AdSdkInitializer.syncDid(did);
    }
}
