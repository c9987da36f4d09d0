/*
 * Groups static accessors by setting path. Each V-app getter calls CoreUrls on every call, so this
 * class caches nothing, and a changed host shows up on the next call.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.core.base.constant.CoreUrls;

/**
 * Server-side SDK settings. The V-app addresses come from the server host setting.
 */
public class ConfigManager {

    public static class SdkConfig {

        public static class VappConfig {
            /**
             * The V-app page opened by a tap on the floating ball.
             */
            public static String getVappUrl() {
                return CoreUrls.vappPageUrl();
            }

            /**
             * The picture of the floating ball and of the V-app icon in its ad-voucher menu.
             */
            public static String getFloatBallIconUrl() {
                return CoreUrls.floatBallIconUrl();
            }
        }
    }
}
