/*
 * Wraps Logger under the "LGCPS" tag with one switch. The d methods write, at error level, only
 * when Logger.debugEnabled is set or the platform allows verbose logging for the tag. The e
 * methods always write, and forceE also throws when that switch is on.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.Logger;

public class CpsLog {
    private static String TAG = "LGCPS";
    private static String PREFIX = TAG + ":";
    /**
     * Read once when the class loads, so a later change to the log property is not seen.
     */
    private static boolean showLog = Log.isLoggable(TAG, Log.VERBOSE);
    public static void d(String tag, String msg) {
        // cps日志开关和sdk日志开关一致
        if (isShowLog()) {
            Logger.e(tag, PREFIX + msg);
        }
    }
    public static void e(String tag, String msg) {
        Logger.e(tag, PREFIX + msg);
    }

    /**
     * Always logs. It throws only when logging is on, so with logging off a caller continues past
     * this call.
     */
    public static void forceE(String msg) {
        e(msg);
        if (isShowLog()) {
            throw new RuntimeException(msg);
        }
    }

    private static boolean isShowLog() {
        return Logger.debugEnabled || showLog;
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }

    public static void d(String tag, String msg, Exception e) {
        if (isShowLog()) {
            e.printStackTrace();
            Logger.e(tag, PREFIX + msg + " " + e.getMessage());
        }
    }

    public static void d(String msg) {
        if (isShowLog()) {
            Logger.e(TAG, msg);
        }
    }
}
