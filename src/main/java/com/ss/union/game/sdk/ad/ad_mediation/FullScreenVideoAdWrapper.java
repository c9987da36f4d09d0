/*
 * Pass-through full-screen video ad: every method, both show overloads and the callback setter
 * included, calls the same method on the wrapped ad with the same arguments and returns its
 * result. It adds no state and no checks, so isReady and the shows behave exactly as the wrapped
 * ad does.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * delegate must be non-null. Each call goes to it unchanged.
 */
class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {
    private LGMediationAdFullScreenVideoAd delegate;

    FullScreenVideoAdWrapper(LGMediationAdFullScreenVideoAd delegate) {
        this.delegate = delegate;
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        delegate.setInteractionCallback(callback);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        delegate.showFullScreenVideoAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes ritScenes, String customizeRitScenes) {
        delegate.showFullScreenVideoAd(activity, ritScenes, customizeRitScenes);
    }
}
