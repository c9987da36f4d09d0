// Stand-in for the base ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager), which can't be had.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {

    public String getSDKVersion() {
        // Always returns this stub's fixed version string, not the version of the real ad SDK.
        return TTAdSdk.SDK_VERSION;
    }
}
