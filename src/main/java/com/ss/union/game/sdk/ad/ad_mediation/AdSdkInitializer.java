/*
 * Starts the two ad SDKs in a fixed order and records whether both succeeded. initTTAdSdk stores
 * the app id, loads AdConfigManager and starts the OAID lookup. It then initializes TTAdSdk and,
 * after it, the msdk TTAdsSdk from the same AdConfigManager values, setting initFinished only if
 * neither step throws. The OAID lives in a volatile static field that the first SDK's custom
 * controller reads on demand, and syncDid pushes a new did into AdConfigManager after startup.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.bytedance.msdk.api.TTAdsSdk;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDownloadEventLogger;
import com.ss.android.download.api.config.IDownloadCustomChecker;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;

import ad.config.AdConfigManager;

public class AdSdkInitializer {
    /**
     * Overwritten by each initTTAdSdk call.
     */
    public static String appId;

    public static void syncDid(String publisherDid) {
        Logger.e("fun_ad_Mediation 网盟广告", "syncDidToAd to M-SDK");
        AdConfigManager.setGameAdapterDid(publisherDid);
        AdConfigManager.setCustomData(AdConfigManager.getData());
        AdConfigManager.updateDid(publisherDid);
    }

    public static void initTTAdSdk(String appId, String appName, String publisherDid, boolean useDebug, TTDownloadEventLogger ttDownloadEventLogger) {
        AdSdkInitializer.appId = appId;
        // AdConfigManager.init must run before any getter below, since both builders read their
        // settings from it.
        AdConfigManager.init();

        // OAID errors are caught as Throwable and only logged, so a missing identifier library or
        // a device failure does not stop the ad SDK setup that follows.
        try {
            initOaid();
        } catch (Throwable e) {
            Logger.e("fun_ad_Mediation 网盟广告", "initTTAdSDK  initOaid," + e.getMessage());
            e.printStackTrace();
        }
        try {
            TTAdConfig.Builder builder = new TTAdConfig.Builder();
            builder.appId(appId).appName(appName).paid(AdConfigManager.isPaid()).supportMultiProcess(AdConfigManager.isSupportMultiProcess()).useTextureView(AdConfigManager.isUseTextureView()).debug(useDebug).allowShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock()).allowShowNotify(AdConfigManager.isAllowShowNotify()).asyncInit(AdConfigManager.isAsyncInit()).titleBarTheme(AdConfigManager.getTitleBarTheme());
            // Optional settings are applied only when present: empty data or keywords and a null
            // or empty network-type array are left unset on the builder.
            if (!StringUtils.isEmpty(AdConfigManager.getData())) {
                builder.data(AdConfigManager.getData());
            }
            if (!StringUtils.isEmpty(AdConfigManager.getKeywords())) {
                builder.keywords(AdConfigManager.getKeywords());
            }
            if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
                builder.directDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
            }
            // The controller returns the oaid field at the moment the SDK asks, not a value
            // captured now, so an OAID delivered later by the identifier callback is still handed
            // out.
            builder.customController(new TTCustomController() {
                @Override
                public String getDevOaid() {
                    return oaid;
                }
            });
            TTAdConfig ttAdConfig = builder.build();
            if (ttDownloadEventLogger != null) {
                ttAdConfig.setTTDownloadEventLogger(ttDownloadEventLogger);
            }
            // The download custom checker is registered on the shared TTDownloader before
            // TTAdSdk.init, with the upgrade checker switched on.
            TTDownloader.inst(AppHolder.getContext()).getDownloadConfigure().setDownloadCustomChecker(new IDownloadCustomChecker() {
                @Override
                public boolean isOpenUpgradeChecker() {
                    return true;
                }
            });
            TTAdSdk.init(AppHolder.getContext(), ttAdConfig);
            Logger.e("fun_ad_Mediation 网盟广告", "initTTAdSDK() -- done");
        } catch (Exception e) {
            Logger.e("fun_ad_Mediation 网盟广告", "initTTAdSDK() exception:" + Log.getStackTraceString(e));
            // Returning here skips the msdk setup and leaves initFinished false, so isInitFinished
            // reports failure when the first SDK throws.
            return;
        }

        try {
            com.bytedance.msdk.api.TTAdConfig.Builder builder = new com.bytedance.msdk.api.TTAdConfig.Builder();
            // useDebug drives both the debug log and the ad-network test mode; the Pangle options
            // repeat the paid, texture view, title bar, notify and lock-screen settings given to
            // the first builder.
            builder.appId(appId).appName(appName).setPublisherDid(publisherDid).isPanglePaid(AdConfigManager.isPaid()).openDebugLog(useDebug).openAdnTest(useDebug).usePangleTextureView(AdConfigManager.isUseTextureView())
                    .setPangleTitleBarTheme(AdConfigManager.getTitleBarTheme()).allowPangleShowNotify(AdConfigManager.isAllowShowNotify()).allowPangleShowPageWhenScreenLock(AdConfigManager.isAllowShowPageWhenScreenLock());
            if (!StringUtils.isEmpty(AdConfigManager.getData())) {
                builder.data(AdConfigManager.getData());
            }
            if (AdConfigManager.getDirectDownloadNetworkTypes() != null && AdConfigManager.getDirectDownloadNetworkTypes().length > 0) {
                builder.setPangleDirectDownloadNetworkType(AdConfigManager.getDirectDownloadNetworkTypes());
            }
            com.bytedance.msdk.api.TTAdConfig unionAdConfig = builder.build();
            TTAdsSdk.initialize(AppHolder.getContext(), unionAdConfig);
            Logger.e("fun_ad_Mediation 网盟广告", "initUnionAdSdkDone() -- done");
        } catch (Exception e) {
            Logger.e("fun_ad_Mediation 网盟广告", "initUnifyADSDKDone() exception:" + Log.getStackTraceString(e));
            return;
        }

        initFinished = true;
    }

    public static boolean isInitFinished() {
        return initFinished;
    }

    /**
     * Set to true only at the end of a fully successful initTTAdSdk; nothing here resets it.
     */
    private static boolean initFinished;
    private static void initOaid() {
        // 加载已存储的oaid
        oaid = SharedPrefsUtils.getInstance().getString(oaidStorageKey);
        final long startTime = System.currentTimeMillis();
        try {
            JLibrary.InitEntry(AppHolder.getContext());
        } catch (Throwable e) {
            // mdid sdk
            e.printStackTrace();
        }
        // InitSdk returns a status code at once; the OAID itself arrives through OnSupport, which
        // stores it in the field and in shared prefs for the next launch.
        final int result = MdidSdkHelper.InitSdk(AppHolder.getContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupported, IdSupplier supplier) {
                // A null supplier leaves the stored or previous OAID in place.
                if (supplier == null) {
                    return;
                }
                try {
                    oaid = supplier.getOAID();
                    Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAIDSuc: " + oaid + ",cost:" + (System.currentTimeMillis() - startTime));
                    SharedPrefsUtils.getInstance().put(oaidStorageKey, oaid);
                } catch (Throwable e) {
                    Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::getOAID::fail," + e.getMessage());
                }
            }
        });
        // The result codes only choose a log message; no branch changes state or stops
        // initialization, and codes not listed are not logged.
        if (MdidSdkHelper.INIT_ERROR_DEVICE_NOSUPPORT == result) {
            Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备");
        } else if (1008613 == result) {
            Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，加载配置文件出错");
        } else if (1008611 == result) {
            Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，不支持的设备厂商");
        } else if (1008614 == result) {
            Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (1008615 == result) {
            Logger.e("fun_ad_Mediation 网盟广告", "MdidSdkHelper::InitSdk，反射调用出错");
        }
    }

    private static final String oaidStorageKey = "KEY_SP_OAID";
    /**
     * volatile so that a value written by the identifier callback is visible to whichever thread
     * the SDK's controller reads it on.
     */
    private static volatile String oaid = "";
}
