/*
 * Banner ad that forwards each call unchanged to the ad it was built with. The banner listener
 * proxy hands this wrapper to the caller in place of the mediation ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

class BannerAdWrapper implements LGMediationAdBannerAd {
    private LGMediationAdBannerAd delegate;

    BannerAdWrapper(LGMediationAdBannerAd delegate) {
        // Needs a non-null ad, since every method calls through to it without a check.
        this.delegate = delegate;
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        delegate.setInteractionCallback(callback);
    }

    @Override
    public void show(Activity activity, int x, int y) {
        delegate.show(activity, x, y);
    }

    @Override
    public void show(ViewGroup container) {
        delegate.show(container);
    }
}
