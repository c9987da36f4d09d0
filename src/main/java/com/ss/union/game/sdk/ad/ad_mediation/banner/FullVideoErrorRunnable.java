/*
 * Main-thread task that passes a full-screen video load failure, with its captured code and
 * message, to the callback's listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class FullVideoErrorRunnable implements Runnable {
  final FullVideoAdLoadCallback owner;
  final int code;
  final String message;

  FullVideoErrorRunnable(FullVideoAdLoadCallback owner, int code, String message) {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }

  @Override
  public void run() {
    owner.listener.onError(code, message);
  }
}
