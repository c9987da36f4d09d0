/*
 * A single listener method that receives both ids together as strings.
 */
package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told each time AppLog reports a device id (did) and install id (iid).
 */
public interface LGRequestAppLogCallback {
    void onDidUpdate(String did, String iid);
}
