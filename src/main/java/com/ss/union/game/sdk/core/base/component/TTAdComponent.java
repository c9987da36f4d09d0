/*
 * Drives the optional ad module through reflection. init passes the ad app ID, app name, current
 * did and debug flag to the ad init class, asks whether init finished and reports that to
 * detection. It then registers a did listener that pushes every later did into the ad module.
 * getSDKVersion reads the version through the ad manager's mediation service.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectHelper;
import com.ss.union.game.sdk.core.applog.AppLogDidListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 穿山甲组件，会根据是否导入该组件SDK进行初始化
 */
public class TTAdComponent {

    private static final String CLASS_LG_AD_MANAGER = "com.ss.union.game.sdk.ad.LGAdManager";
    private static final String CLASS_LG_AD_INIT = "com.ss.union.game.sdk.ad.LGAdInit";

    // 获取穿山甲广告的SDK版本号
    public static String getSDKVersion() {
        try {
            // Api: LGAdManager.getMediationAdService().getSDKVersion();
            return (String) ReflectHelper.forClass(CLASS_LG_AD_MANAGER)
                    .method("getMediationAdService")
                    .method("getSDKVersion")
                    .result();
        } catch (ReflectException e) {
            Logger.debug("Ad component reflect exception. getSDKVersion()");
            e.printStackTrace();
        }
        // Returns an empty string rather than null when reflection fails, including when the ad
        // module is not bundled.
        return "";
    }

    public static void init() {
        boolean initFinished = false;
        try {
            // The did passed here is only the one known at this moment; later values reach the ad
            // module through the listener registered below.
            ReflectHelper.forClass(CLASS_LG_AD_INIT)
                    .invoke("init", AppIdManager.adAppID(),
                            ConfigManager.AppConfig.appName(),
                            AppLogManager.getInstance().getDid(),
                            ConfigManager.AppConfig.isDebug());
            // Only a Boolean true result counts as finished. A null or other result leaves
            // initFinished false and is reported as FAIL. So does a failure in the invoke above,
            // which skips this line.
            initFinished = Boolean.TRUE.equals(ReflectHelper.forClass(CLASS_LG_AD_INIT).method("isAdSDkInitFinish").result());
        } catch (ReflectException e) {
            Logger.debug("Ad component reflect exception. init()");
            e.printStackTrace();
        }

        // PASS only when the ad SDKs report their init finished.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT,"初始化穿山甲SDK",
                initFinished ? LGDetectionConstant.DetectionState.PASS : LGDetectionConstant.DetectionState.FAIL);
        // 同步 did 到广告SDK
        AppLogManager.getInstance().registerDidListener(new AppLogDidListener() {
            @Override
            public void onDidUpdate(String did, String iid) {
                syncDidToAd(did);
            }
        });
    }

    /**
     * Reflection failures are logged and swallowed, so they never propagate out of the did
     * callback that calls this.
     */
    private static void syncDidToAd(String did) {
        try {
            // Api: LGAdInit.syncDidToAd(value);
            ReflectHelper.forClass(CLASS_LG_AD_INIT)
                    .invoke("syncDidToAd", did);
        } catch (ReflectException e) {
            Logger.debug("Ad component reflect exception. syncDidToAd()");
            e.printStackTrace();
        }
    }
}
