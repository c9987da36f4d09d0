/*
 * Passes one key and value straight to AppLog.setHeaderInfo, with no checks or storage.
 */
package com.ss.union.game.sdk.core.applog.header;

import com.bytedance.applog.AppLog;

/**
 * Adds SDK values to the header AppLog sends with every event.
 */
public class AppLogHeaderHelper {

    public static void setCommonHeader(String key, String value) {
        AppLog.setHeaderInfo(key, value);
    }
}
