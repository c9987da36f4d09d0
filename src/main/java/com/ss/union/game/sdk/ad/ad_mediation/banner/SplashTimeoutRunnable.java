/*
 * Main-thread task that reports a splash load timeout to the listener; no ad object is created.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class SplashTimeoutRunnable implements Runnable {
  final SplashAdLoadCallback owner;

  SplashTimeoutRunnable(SplashAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onTimeout();
  }
}
