/*
 * Main-thread task that wraps the loaded TTSplashAd in a fresh MediationSplashAdImpl and hands it
 * to the listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class SplashLoadRunnable implements Runnable {
  final SplashAdLoadCallback owner;

  SplashLoadRunnable(SplashAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onSplashAdLoad(new MediationSplashAdImpl(owner.splashAd));
  }
}
