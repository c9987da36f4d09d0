package com.ss.union.game.sdk.ad.ad_mediation.banner;

/**
 * Runs on the main thread and hands over the one FullScreenVideoAdImpl of the load.
 */
class FullVideoLoadRunnable implements Runnable {
  final FullVideoAdLoadCallback owner;

  FullVideoLoadRunnable(FullVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onFullVideoAdLoad(owner.adImpl);
  }
}
