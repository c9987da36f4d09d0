package com.ss.union.game.sdk.ad.ad_mediation.banner;

/**
 * Works like the load case but for the cached event, handing over the same FullScreenVideoAdImpl.
 */
class FullVideoCachedRunnable implements Runnable {
  final FullVideoAdLoadCallback owner;

  FullVideoCachedRunnable(FullVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onFullVideoCached(owner.adImpl);
  }
}
