/*
 * A single callback method, through which both ids arrive together as strings.
 */
package com.ss.union.game.sdk.core.init.callback;

/**
 * Told once the SDK start has run through, with the first device id (did) and install id (iid).
 */
public interface LGSdkInitCallback {
    void onInitSuccess(String did, String iid);
}
