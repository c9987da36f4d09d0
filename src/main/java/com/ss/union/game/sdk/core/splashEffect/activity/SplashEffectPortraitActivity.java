package com.ss.union.game.sdk.core.splashEffect.activity;

/**
 * Splash effect page fixed to portrait by the manifest.
 */
public class SplashEffectPortraitActivity extends SplashEffectBaseActivity {
}
