/*
 * Writes SDK log lines through android.util.Log under a tag built from a prefix read from
 * resources, optionally joined to a caller tag with an underscore. Error methods always print; d
 * prints only while debugEnabled is true, and the resource may switch that flag on the first time
 * the prefix is resolved.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ResUtils;

/**
 * SDK log output. Errors always go out; debug lines only when bool {@code lg_debug_switch} is on
 * (or {@link #debugEnabled} is set). The tag comes from string {@code lg_logger_prefix}.
 */
public class Logger {

    private static final String DEFAULT_PREFIX = "LG_LOGGER";

    /**
     * Debug output switch, seeded from {@code lg_debug_switch} on first use.
     */
    public static boolean debugEnabled = false;

    private static String prefix;

    private static synchronized String prefix() {
        // The value is cached only once AppHolder holds a context; before that the default comes
        // back from ResUtils and the lookup is tried again on the next call.
        if (prefix == null) {
            String p = ResUtils.getString("lg_logger_prefix", DEFAULT_PREFIX);
            // ORed with the current value, so a resource set to false never turns off a flag a
            // caller already set.
            debugEnabled = debugEnabled || ResUtils.getBoolean("lg_debug_switch", false);
            if (AppHolder.getContext() != null) {
                prefix = p;
            }
            return p;
        }
        return prefix;
    }

    private static String tag(String tag) {
        String p = prefix();
        // With prefix P and tag "Net" the tag is "P_Net"; a null or empty tag gives P alone.
        return tag == null || tag.isEmpty() ? p : p + "_" + tag;
    }

    public static void d(String msg) {
        // The tag is resolved before the check, so the first d call seeds debugEnabled from the
        // resource even if it then prints nothing.
        String t = tag(null);
        if (debugEnabled) {
            Log.d(t, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void e(Throwable t, String msg) {
        Log.e(tag(null), String.valueOf(msg), t);
    }

    public static void logThrowable(Throwable t, String msg) {
        e(t, msg);
    }
}
