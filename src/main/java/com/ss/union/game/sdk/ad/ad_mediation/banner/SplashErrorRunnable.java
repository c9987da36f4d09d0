/*
 * Main-thread task that reports a splash load failure to the listener with the code and message
 * captured by the callback.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class SplashErrorRunnable implements Runnable {
  final SplashAdLoadCallback owner;
  final int code;
  final String message;

  SplashErrorRunnable(SplashAdLoadCallback owner, int code, String message) {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run() {
    owner.listener.onError(code, message);
  }
}
