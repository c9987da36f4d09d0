/*
 * A single callback with no arguments. It carries no result, only that the splash step ended.
 */
package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told when the splash part of the start is over (brand effect shown, or skipped).
 */
public interface LGSplashInitCallback {
    void onFinish();
}
