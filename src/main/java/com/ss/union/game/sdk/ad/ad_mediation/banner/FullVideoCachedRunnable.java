package com.ss.union.game.sdk.ad.ad_mediation.banner;

/**
 * Works like the load case but for the cached event. It makes a separate wrapper around the same
 * ad.
 */
class FullVideoCachedRunnable implements Runnable {
  final FullVideoAdLoadCallback owner;

  FullVideoCachedRunnable(FullVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onFullVideoCached(new FullScreenVideoAdImpl(owner.ad));
  }
}
