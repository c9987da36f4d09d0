/*
 * Reads three boolean switches from the game's resources through ResUtils each time a getter runs.
 * The nested classes only group the getters by setting path. The true passed to each getter is the
 * value used when the game's settings leave that switch out.
 */
package com.ss.union.game.sdk.core.init.config;

import com.ss.union.game.sdk.common.util.ResUtils;

/**
 * Init settings of the real-name flow, read from the game's settings (lg_config.xml). By default
 * the dialog shows itself for an unverified device and can be closed.
 */
public class InitConfig {

    public static class ServerConfig {
        public static class RealNameConfig {
            public static class AutoShowConfig {
                public static boolean isAutoShowRealName() {
                    return ResUtils.getBoolean("lg_real_name_auto_show_switch", true);
                }
            }
        }
    }

    public static class Data {
        public static class RealName {
            public static class Visitor {
                /**
                 * Visitor and User each read a switch of their own, so one can be closeable while
                 * the other is not.
                 */
                public static boolean isCloseable() {
                    return ResUtils.getBoolean("lg_real_name_visitor_closeable_switch", true);
                }
            }

            public static class User {
                public static boolean isCloseable() {
                    return ResUtils.getBoolean("lg_real_name_user_closeable_switch", true);
                }
            }
        }
    }
}
