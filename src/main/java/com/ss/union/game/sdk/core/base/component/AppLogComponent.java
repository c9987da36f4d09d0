/*
 * Starts the AppLog service with the app ID and channel, then relies on its did callback to spread
 * the device and install IDs into event headers, shared network request parameters and AppLog
 * common headers. Every did update, not only the first, redoes all of this and then sends an
 * onResume for the top activity. The oaid callback updates only the event headers. SDK init and
 * did arrival are both reported to the detection manager as PASS.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.net.NetRequestParams;
import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.applog.AppLogDidListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.applog.AppLogOaidListener;
import com.ss.union.game.sdk.core.applog.header.AppLogHeaderHelper;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;
import java.util.Set;

public class AppLogComponent {
    public static void init() {
        AppLogManager.getInstance().init(
                AppHolder.getContext(),
                AppIdManager.apAppID(),
                ConfigManager.AppConfig.appChannel(), true);
        // Registered after init so the listener is attached to the already configured AppLog
        // instance.
        AppLogManager.getInstance().registerDidListener(new AppLogDidListener() {
            @Override
            public void onDidUpdate(String did, String iid) {
                //自动化检测
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.APP_LOG,"深度转化返回did，检测未通过",LGDetectionConstant.DetectionState.PASS);
                EventJSONHeaders.getInstance().updateDid(did);
                EventJSONHeaders.getInstance().updateIid(iid);
                // Network params are refreshed before headers; setNetworkCommonParams reads did
                // and iid back from AppLogManager rather than from this callback's arguments.
                setNetworkCommonParams();
                setCommonHeaders();
                // Sent last, once the IDs and headers are in place, so AppLog sees a resume for
                // the activity already on screen.
                resumeAppLog();
            }
        });

        AppLogManager.getInstance().registerOaidListener(new AppLogOaidListener() {
            @Override
            public void onOaidUpdate(String oaid) {
                EventJSONHeaders.getInstance().updateOaid(oaid);
            }
        });
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT,"初始化深度转化SDK",LGDetectionConstant.DetectionState.PASS);
    }

    /**
     * Copies each LGSDKParam common entry into the AppLog headers. A null or empty map is skipped
     * and null entries are passed over. Any Throwable stops the copy at that entry and is dropped
     * silently, so it never escapes the did callback.
     */
    private static void setCommonHeaders(){
        try{
            Map<String, String> param = LGSDKParam.commonParam();
            if (param != null && param.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = param.entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    if (entry != null)
                        AppLogHeaderHelper.setCommonHeader(entry.getKey(), entry.getValue());
                }
            }
        } catch (Throwable ignored){

        }
    }

    /**
     * Fills the shared parameters attached to SDK network requests. Fixed values identify the SDK
     * build, and the rest come from the app IDs, the app config and DeviceInfo.
     */
    private static void setNetworkCommonParams() {
        NetRequestParams.addParam("iid", AppLogManager.getInstance().getIid());
        NetRequestParams.addParam("aid", AppIdManager.apAppID());
        NetRequestParams.addParam("app_id", AppIdManager.lgAppID());
        NetRequestParams.addParam("channel", ConfigManager.AppConfig.appChannel());
        NetRequestParams.addParam("bd_did", AppLogManager.getInstance().getDid());
        NetRequestParams.addParam("utm_campaign", "open");
        NetRequestParams.addParam("utm_medium", "sdk");
        NetRequestParams.addParam("sdk_version", "2300");
        NetRequestParams.addParam("sdk_version_name", "2.3.0.0");
        NetRequestParams.addParam("sdk_type", "lg_sdk");
        // The Douyin and TT keys are added only when non-empty, so a missing key is left out
        // rather than sent blank.
        if (!TextUtils.isEmpty(AppIdManager.dyAppKey())) {
            NetRequestParams.addParam("client_key_douyin",  AppIdManager.dyAppKey());
        }
        if (!TextUtils.isEmpty(AppIdManager.ttAppKey())) {
            NetRequestParams.addParam("client_key", AppIdManager.ttAppKey());
        }
        NetRequestParams.addParam("app_name", ConfigManager.AppConfig.appName());
        NetRequestParams.addParam("app_name_display", DeviceInfo.getAppDisplayName());
        NetRequestParams.addParam("package", DeviceInfo.getPackageName());
        NetRequestParams.addParam("version_code", DeviceInfo.getVersionCode() + "");
        NetRequestParams.addParam("version_name", DeviceInfo.getVersionName());
        NetRequestParams.addParam("device_platform", "android");
        NetRequestParams.addParam("device_type", DeviceInfo.getDeviceBrand());
        NetRequestParams.addParam("device_brand", DeviceInfo.getDeviceBrand());
        NetRequestParams.addParam("device_model", DeviceInfo.getDeviceModel());
        NetRequestParams.addParam("os_api", DeviceInfo.getOsApiLevel() + "");
        NetRequestParams.addParam("os_version", DeviceInfo.getOsVersion());
        // The uuid follows the same rule and is omitted when DeviceInfo returns null or an empty
        // string.
        String uuid = DeviceInfo.getUuid();
        if (!TextUtils.isEmpty(uuid)) {
            NetRequestParams.addParam("uuid", uuid);
        }
    }

    /**
     * With no top activity nothing is sent. Any Throwable only prints a stack trace, so a failure
     * here can't break the did callback.
     */
    private static void resumeAppLog() {
        try {
            Logger.debug("---------------LG AppLogOnResume--------------");
            Activity topActivity = TopActivityHolder.getTopActivity();
            if (topActivity != null)
                AppLog.onResume(topActivity);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
