// Stand-in for the base ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk), which can't be had.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the config it is initialised with and tells its version.
 */
public class TTAdSdk {
    /** Version of this stand-in. */
    public static final String SDK_VERSION = "0.1.0-standin";

    private static volatile TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        if (TextUtils.isEmpty(adConfig.appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        // This only checks and keeps the config; unlike the real SDK's init, nothing is started
        // here.
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
