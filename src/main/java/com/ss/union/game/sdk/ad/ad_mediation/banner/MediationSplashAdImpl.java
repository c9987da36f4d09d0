/*
 * Shows a loaded splash ad in its own full-screen window added through the Activity's
 * WindowManager, and reports its events to an InteractionCallback on the main thread. The callback
 * must be set before showAd; showAd moves to the main thread if needed, registers an SDK listener,
 * adds the container window and asks the SDK to render into it. Dismissal, a skip, destroy or a
 * failed add all end in dismissAd, which tears down once and then reports onAdDismiss.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.ThreadUtils;

import java.util.Objects;

public class MediationSplashAdImpl implements LGMediationAdSplashAd {

    public static final String TAG = "LGMediationAdSplashAdImpl";

    private TTSplashAd splashAd;
    private FrameLayout containerView;
    private InteractionCallback interactionCallback;

    private Activity activity;
    /**
     * Set by the first dismissAd call; later calls return at once, so onAdDismiss is reported at
     * most once per instance.
     */
    private boolean destroyed = false;

    public MediationSplashAdImpl(TTSplashAd splashAd) {
        this.splashAd = splashAd;
    }

    private void dismissAd() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        try {
            if (containerView != null) {
                containerView.removeAllViews();
                // activity is non-null here, because containerView is only assigned in showAd
                // after the activity was stored.
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable ignore) {}
        // Removal errors are swallowed above so that dismissal is still reported (to a callback
        // that was set).
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }

    @Override
    public void destroy() {
        // The SDK ad is released first, with any error ignored, so the window removal and
        // onAdDismiss in dismissAd still run.
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable ignore) {}
        dismissAd();
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.interactionCallback = interactionCallback;
    }

    @Override
    public void showAd(final Activity activity) {
        // Checked on the caller's thread before any window is added, because every listener event
        // and dismissAd call into the callback.
        Objects.requireNonNull(interactionCallback, "must set InteractionCallback before showSplashAd");
        // Off the main thread, the same call is posted to the main thread and this call returns,
        // so the view and window work below happens on the UI thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    showAd(activity);
                }
            });
            return;
        }
        Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() start");

        // A null activity is only logged: no window is added and no callback fires.
        if (activity == null) {
            Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() activity = null");
            return;
        }

        // A second showAd on an instance that already built its container is ignored, even after
        // dismissal, so one instance never adds two windows.
        if (containerView != null) {
            Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() mContainerView != null");
            return;
        }

        // Kept for dismissAd, which removes the window through this activity's WindowManager.
        this.activity = activity;

        // Each SDK event is posted through ThreadUtils.runOnMainThread before it touches the
        // callback or the window.
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() onAdClicked");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdDismiss() {
                Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() onAdDismiss");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissAd();
                    }
                });
            }

            @Override
            public void onAdShow() {
                Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() onAdShow");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        interactionCallback.onAdShow();
                    }
                });
            }

            @Override
            public void onAdSkip() {
                Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() onAdSkip");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A skip reports onAdSkip first, then destroy releases the SDK ad and
                        // calls dismissAd, so the callback sees onAdSkip before onAdDismiss.
                        interactionCallback.onAdSkip();
                        destroy();
                    }
                });
            }
        });

        containerView = new FrameLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        containerView.setLayoutParams(layoutParams);

        // Full-screen translucent window on top of the activity that hosts the splash ad
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            // The window is added before splashAd.showAd, so the SDK renders into a container that
            // is already attached.
            activity.getWindowManager().addView(containerView, windowParams);
            splashAd.showAd(containerView);
            Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() addView success");
        } catch (Throwable e) {
            Logger.e("fun_ad_Mediation 网盟广告", "showSplashVideoAd() addView error " + e.getMessage());
            // If adding the window or showing fails, dismissAd removes any window already added
            // and reports onAdDismiss, so the caller still gets an end event.
            dismissAd();
        }
    }
}
