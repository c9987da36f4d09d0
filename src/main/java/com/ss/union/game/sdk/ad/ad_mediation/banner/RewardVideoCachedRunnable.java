/*
 * Main-thread task that passes the cached event to the listener, with the same wrapper object
 * given for the load event.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class RewardVideoCachedRunnable implements Runnable {
  final RewardVideoAdLoadCallback owner;

  RewardVideoCachedRunnable(RewardVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onRewardVideoCached(owner.ad);
  }
}
