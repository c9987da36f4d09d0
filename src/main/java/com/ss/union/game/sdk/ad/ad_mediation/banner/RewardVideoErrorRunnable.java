/*
 * Main-thread task that forwards a reward video load failure to the listener, using the code and
 * never-null message captured when the SDK reported it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class RewardVideoErrorRunnable implements Runnable {
  final RewardVideoAdLoadCallback owner;
  final int code;
  final String message;

  RewardVideoErrorRunnable(RewardVideoAdLoadCallback owner, int code, String message) {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run() {
    owner.listener.onError(code, message);
  }
}
