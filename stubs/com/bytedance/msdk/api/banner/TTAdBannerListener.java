// Stand-in for the mediation ad SDK's banner listener (com.bytedance.msdk.api.banner), which can't be had.
package com.bytedance.msdk.api.banner;

public interface TTAdBannerListener {
    void onAdShow();

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
