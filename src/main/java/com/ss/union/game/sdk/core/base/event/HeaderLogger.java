/*
 * Tags event-header log lines with "EventHeader": info writes a debug line, while warn and error
 * both write to the error log with the throwable's text appended when one is given.
 */
package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.common.util.logger.Logger;

/**
 * Logging for the event header.
 */
class HeaderLogger {
    private static final String TAG = "EventHeader";

    static void info(String msg) {
        Logger.d(TAG + ": " + msg);
    }

    static void warn(String msg, Throwable t) {
        Logger.e(TAG, msg + (t == null ? "" : " " + t));
    }

    static void error(String msg, Throwable t) {
        Logger.e(TAG, msg + (t == null ? "" : " " + t));
    }
}
