/*
 * Routes three log calls to Logger: info and debug both log at debug level, with debug folding its
 * tag into the message text.
 */
package log;

import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * Log entry used by the splash player classes; delegates to {@link Logger}.
 */
public class SdkLogger {

    private static final String TAG = "SdkLogger";

    public static void info(String msg) {
        Logger.d(msg);
    }

    public static void debug(String tag, String msg) {
        Logger.d(tag + ": " + msg);
    }

    public static void error(String msg) {
        Logger.e(TAG, msg);
    }
}
