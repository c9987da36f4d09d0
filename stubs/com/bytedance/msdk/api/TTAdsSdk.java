// Stand-in for the mediation ad SDK's entry (com.bytedance.msdk.api.TTAdsSdk), which can't be had.
package com.bytedance.msdk.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the config it is initialised with; loads are refused until then.
 */
public class TTAdsSdk {
    private static volatile TTAdConfig config;

    public static void initialize(Context context, TTAdConfig adConfig) {
        if (context == null || adConfig == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        if (TextUtils.isEmpty(adConfig.appId)) {
            throw new IllegalArgumentException("appId is empty");
        }
        config = adConfig;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    /**
     * Takes the custom data of the given config into the running one.
     */
    public static void updatePangleConfig(TTAdConfig adConfig) {
        TTAdConfig current = config;
        if (current == null) {
            throw new IllegalStateException("TTAdsSdk is not initialized");
        }
        current.data = adConfig.data;
    }

    static void setPublisherDid(String did) {
        TTAdConfig current = config;
        if (current != null) {
            current.publisherDid = did;
        }
    }
}
