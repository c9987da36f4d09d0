/*
 * A single-method callback whose one event carries no reward data, only the fact that the reward
 * is due.
 */
package com.ss.union.game.sdk.core.vapp.callback;

/**
 * Told once when an ad voucher of the floating ball has been consumed; the game gives its reward
 * here.
 */
public interface LGAdVolumeRewardCallBack {
    void onReward();
}
