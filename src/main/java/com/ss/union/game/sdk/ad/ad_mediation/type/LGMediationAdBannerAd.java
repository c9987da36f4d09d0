/*
 * A loaded banner: the two show overloads place it either by margins inside the activity or inside
 * a given container, and remove takes it off again. Its callback reports show, click, close, open
 * and leaving the app.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * A loaded banner. It can be shown once at an offset in the activity or in a container, and
 * removed again.
 */
public interface LGMediationAdBannerAd {

    void remove();

    void setInteractionCallback(InteractionCallback callback);

    /**
     * x and y are the left and top margins in px inside the activity's content view.
     */
    void show(Activity activity, int x, int y);

    void show(ViewGroup container);

    interface InteractionCallback {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();

        void onAdOpened();

        void onAdLeftApplication();
    }
}
