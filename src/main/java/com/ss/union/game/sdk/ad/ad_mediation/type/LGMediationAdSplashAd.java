/*
 * A loaded splash ad offering destroy, a callback setter and showAd on an activity; its callback
 * reports click, show, skip and dismiss.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * A loaded splash ad, shown once over the activity. The callback must be set before the show.
 */
public interface LGMediationAdSplashAd {

    void destroy();

    void setInteractionCallback(InteractionCallback callback);

    void showAd(Activity activity);

    interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onAdSkip();

        void onAdDismiss();
    }
}
