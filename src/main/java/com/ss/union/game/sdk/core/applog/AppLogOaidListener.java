/*
 * Registered with AppLogManager, which calls it for every non-empty oaid.
 */
package com.ss.union.game.sdk.core.applog;

/**
 * Told the oaid once AppLog knows it.
 */
public interface AppLogOaidListener {
    void onOaidUpdate(String oaid);
}
