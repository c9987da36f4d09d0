/*
 * Debug-only operations of the SDK: reporting the versions, showing them on a page, and starting
 * or stopping background music.
 */
package com.ss.union.game.sdk.core.debug;

/**
 * Debug helpers of the SDK, reached through DebugServiceImpl.getInstance().
 */
public interface IDebugService {

    /**
     * The SDK version and the ad SDK version.
     */
    String getSdkVersion();

    void playBackgroundMusic();

    /**
     * Opens the page with the versions; only after the SDK init succeeded.
     */
    void showSdkVersion();

    void stopBackgroundMusic();
}
