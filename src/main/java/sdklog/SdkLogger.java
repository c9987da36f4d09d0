/*
 * Forwards each of its three static methods unchanged to log.SdkLogger, so both classes log the
 * same way.
 */
package sdklog;

/**
 * Same log entry under the splash package's import; delegates to {@link log.SdkLogger}.
 */
public class SdkLogger {

    public static void info(String msg) {
        log.SdkLogger.info(msg);
    }

    public static void debug(String tag, String msg) {
        log.SdkLogger.debug(tag, msg);
    }

    public static void error(String msg) {
        log.SdkLogger.error(msg);
    }
}
