// Stand-in for the mediation ad SDK's splash listener (com.bytedance.msdk.api.splash), which can't be had.
package com.bytedance.msdk.api.splash;

public interface TTSplashAdListener {
    void onAdClicked();

    void onAdDismiss();

    void onAdShow();

    void onAdSkip();
}
