/*
 * Prefixes every line with "VCenter"; the tagged forms add "_" and the tag. log and logTagged
 * write debug lines, while logPairTagged passes the combined tag to Logger.e.
 */
package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * Log lines of the V-app buoy.
 */
public class VCenterLogger {
    private static final String TAG = "VCenter";

    public static void log(String msg) {
        Logger.d(TAG + ": " + msg);
    }

    public static void logTagged(String tag, String msg) {
        // For example, logTagged("BuoyManager", "x") writes "VCenter_BuoyManager: x".
        Logger.d(TAG + "_" + tag + ": " + msg);
    }

    /**
     * For lines that must show even with debug output off (failures).
     */
    public static void logPairTagged(String tag, String msg) {
        Logger.e(TAG + "_" + tag, msg);
    }
}
