/*
 * A single method with no arguments. The listener learns that the effect ended, not how it ended.
 */
package com.ss.union.game.sdk.core.splashEffect.callback;

/**
 * Told once when the splash brand effect has finished: played, failed or left.
 */
public interface LGSplashBrandEffectListener {

    void onFinish();
}
