/*
 * Registered with AppLogManager, which calls it for every non-empty did.
 */
package com.ss.union.game.sdk.core.applog;

/**
 * Told the device id (did) and install id (iid) once AppLog knows them.
 */
public interface AppLogDidListener {
    void onDidUpdate(String did, String iid);
}
