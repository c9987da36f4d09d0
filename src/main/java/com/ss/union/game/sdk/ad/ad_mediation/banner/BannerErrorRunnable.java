/*
 * Main-thread task that forwards a failed banner load to the listener held by its
 * BannerAdLoadCallback, with the code and message captured when the failure arrived.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class BannerErrorRunnable implements Runnable {
  final BannerAdLoadCallback owner;
  final int code;
  final String message;

  BannerErrorRunnable(BannerAdLoadCallback owner, int code, String message) {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run() {
    owner.listener.onError(code, message);
  }
}
