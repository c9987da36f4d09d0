// Stand-in for the adnet HTTP helper's callback: every event of an asynchronous call, delivered on
// the main thread.
package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Override the events you need; the defaults do nothing.
 */
public class NetCallback {

    public void onNetStart(NetBuilder builder) {
    }

    /**
     * Upload progress: progress in [0, 1], sizes in bytes.
     */
    public void onNetProgress(NetBuilder builder, float progress, float currentSize, float totalSize) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetEnd(NetBuilder builder) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }
}
