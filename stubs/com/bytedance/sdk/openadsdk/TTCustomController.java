// Stand-in for the base ad SDK's device-info controller (com.bytedance.sdk.openadsdk.TTCustomController), which can't be had.
package com.bytedance.sdk.openadsdk;

/**
 * The app overrides what it wants to supply; by default it supplies nothing.
 */
public abstract class TTCustomController {

    public String getDevOaid() {
        return null;
    }
}
