package com.ss.union.game.sdk.core.splashEffect.activity;

/**
 * Splash effect page fixed to landscape by the manifest.
 */
public class SplashEffectLandscapeActivity extends SplashEffectBaseActivity {
}
