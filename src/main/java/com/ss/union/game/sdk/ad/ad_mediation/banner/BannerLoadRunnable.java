/*
 * Main-thread task that wraps the loaded banner view and its DTO in a new BannerAdImpl and hands
 * that to the listener.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

class BannerLoadRunnable implements Runnable {
  final BannerAdLoadCallback owner;

  BannerLoadRunnable(BannerAdLoadCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.listener.onBannerAdLoad(new BannerAdImpl(owner.bannerView, owner.dto));
  }
}
