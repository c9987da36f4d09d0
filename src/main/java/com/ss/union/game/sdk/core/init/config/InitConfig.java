package com.ss.union.game.sdk.core.init.config;

/**
 * Server-side init settings of the real-name flow. No code fetches them, so each holds its
 * default: the dialog shows itself for an unverified device and can be closed.
 */
public class InitConfig {

    public static class ServerConfig {
        public static class RealNameConfig {
            public static class AutoShowConfig {
                public static boolean isAutoShowRealName() {
                    return true;
                }
            }
        }
    }

    public static class Data {
        public static class RealName {
            public static class Visitor {
                public static boolean isCloseable() {
                    return true;
                }
            }

            public static class User {
                public static boolean isCloseable() {
                    return true;
                }
            }
        }
    }
}
