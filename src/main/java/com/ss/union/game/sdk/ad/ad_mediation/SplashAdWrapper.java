/*
 * Pass-through splash ad: destroy, the callback setter and showAd each call the wrapped ad's
 * method with the same argument, adding no state or checks.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * delegate must be non-null. Each call goes to it unchanged.
 */
class SplashAdWrapper implements LGMediationAdSplashAd {
    private LGMediationAdSplashAd delegate;

    SplashAdWrapper(LGMediationAdSplashAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        delegate.setInteractionCallback(callback);
    }

    @Override
    public void showAd(Activity activity) {
        delegate.showAd(activity);
    }
}
