/*
 * Main-thread task that hands the listener the reward ad wrapper once the SDK reports the ad
 * loaded.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class RewardVideoLoadRunnable implements Runnable {
  final RewardVideoAdLoadCallback owner;

  RewardVideoLoadRunnable(RewardVideoAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onRewardVideoAdLoad(owner.ad);
  }
}
