package com.ss.union.game.sdk.ad.ad_mediation.banner;

/**
 * Runs on the main thread. Each run wraps the ad in a new FullScreenVideoAdImpl.
 */
class FullVideoLoadRunnable implements Runnable {
  final FullVideoAdLoadCallback owner;

  FullVideoLoadRunnable(FullVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onFullVideoAdLoad(new FullScreenVideoAdImpl(owner.ad));
  }
}
