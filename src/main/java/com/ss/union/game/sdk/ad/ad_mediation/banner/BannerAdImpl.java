/*
 * Places a loaded mediation banner on screen and takes it down again, and relays the banner's
 * events to a caller-supplied callback on the main thread. Both show overloads and remove move
 * themselves onto the main thread before touching views. Both show overloads end in
 * addBannerToParent, which wraps the banner in a container sized from the ad configuration and
 * adds it to the parent. That step records the parent and container, which remove later uses to
 * detach them; a close event from the banner also triggers remove before the caller hears of it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.banner;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTBannerView;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.views.BannerContainerView;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

public class BannerAdImpl implements LGMediationAdBannerAd {

    public static final String TAG = "fun_ad_" + "Mediation 网盟广告";
    /**
     * Parent chosen by the last addBannerToParent call; it is recorded before the banner checks
     * run, and remove does nothing while it is still null.
     */
    private ViewGroup parentView;
    private TTBannerView ttBannerView;
    private LGMediationAdNativeBannerAdDTO adConfig;
    /**
     * Wrapper created on each successful add; remove empties it and detaches it from parentView.
     */
    private BannerContainerView containerView;

    public BannerAdImpl(TTBannerView ttBannerView, LGMediationAdNativeBannerAdDTO adConfig) {
        this.ttBannerView = ttBannerView;
        this.adConfig = adConfig;
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Each banner event is logged on the thread that delivers it, then handed to the callback
        // through ThreadUtils.runOnMainThread, so the caller's code runs on the main thread.
        ttBannerView.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdShow() {
                Logger.e(TAG, "show BannerAd onAdShow");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdShow();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                Logger.e(TAG, "show BannerAd onAdClicked");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdClicked();
                    }
                });
            }

            @Override
            public void onAdClosed() {
                Logger.e(TAG, "show BannerAd onAdClosed");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The banner is taken off screen and destroyed before the caller is told
                        // it closed, so the callback sees the view already gone.
                        remove();
                        callback.onAdClosed();
                    }
                });
            }

            @Override
            public void onAdOpened() {
                Logger.e(TAG, "show BannerAd onAdOpened");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdOpened();
                    }
                });
            }

            @Override
            public void onAdLeftApplication() {
                Logger.e(TAG, "show BannerAd onAdLeftApplication");
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAdLeftApplication();
                    }
                });
            }
        });
    }

    @Override
    public void show(final Activity activity, final int leftMargin, final int topMargin) {
        // Called off the main thread, the method re-posts itself with the same arguments and
        // returns; the re-posted call then passes this check and does the work.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(activity, leftMargin, topMargin);
                }
            });
            return;
        }
        Logger.e(TAG, "show BannerAd activity" + leftMargin + " " + topMargin);
        if (activity == null) {
            Logger.e(TAG, "show BannerAd activity = null");
            return;
        }
        if (activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
            Logger.e(TAG, "show BannerAd window = null");
            return;
        }
        if (activity.getWindow().getDecorView() == null) {
            Logger.e(TAG, "show BannerAd decorView = null");
            return;
        }
        // android.R.id.content is the view that holds the activity's own layout, so the banner is
        // laid over the app's content rather than over the system bars.
        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The margins from this overload are passed through as offsets of the container inside the
        // content view.
        addBannerToParent(parent, leftMargin, topMargin);
    }

    @Override
    public void show(ViewGroup parent) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    show(parent);
                }
            });
            return;
        }
        Logger.e(TAG, "show BannerAd parent");
        // A caller-supplied parent gets no offset: both margins are 0.
        addBannerToParent(parent, 0, 0);
    }


    private void addBannerToParent(ViewGroup parent, int leftMargin, int topMargin) {
        Logger.e(TAG, "show BannerAd inner");
        if (parent == null) {
            Logger.e(TAG, "show BannerAd parent = null");
            return;
        }
        if (parent.getContext() == null) {
            Logger.e(TAG, "show BannerAd parent.getContext() = null");
            return;
        }
        // Recorded before the banner checks, so parentView can be set even when no banner is
        // added.
        parentView = parent;
        View banner = ttBannerView.getBannerView();
        if (banner == null) {
            Logger.e(TAG, "show BannerAd banner = null");
            return;
        }
        // Android throws IllegalStateException when a view that already has a parent is added
        // again, so a banner that is still attached is left where it is.
        if (banner.getParent() != null) {
            Logger.e(TAG, "show BannerAd had parent");
            return;
        }
        // The banner wraps its own size and sits centred within the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        banner.setLayoutParams(params);

        // The container is sized from the configured expected image size. For example, a width of
        // 600, a height of 150, a leftMargin of 20 and a topMargin of 100 give a 600 by 150 box
        // offset 20 right and 100 down from the parent's top-left. The same margins are also
        // passed to the container itself through withMargins.
        containerView = new BannerContainerView(parent.getContext()).withMargins(leftMargin, topMargin);
        LGMediationAdBaseConfigAdDTO.ExpectedImageSize expectedImageSize = adConfig.expectedImageSize;
        ViewGroup.MarginLayoutParams containerParams = new ViewGroup.MarginLayoutParams(
                expectedImageSize.width, expectedImageSize.height
        );
        containerParams.topMargin = topMargin;
        containerParams.leftMargin = leftMargin;
        containerView.setLayoutParams(containerParams);
        containerView.addView(banner);
        parent.addView(containerView);
        Logger.e(TAG, "show BannerAd addView success");
    }

    @Override
    public void remove() {
        // Re-posts itself onto the main thread like show, because it changes the view hierarchy.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    remove();
                }
            });
            return;
        }
        Logger.e(TAG, "remove BannerAd");
        if (parentView == null) {
            Logger.e(TAG, "remove BannerAd mParent is null");
            return;
        }
        try {
            // Clearing the container first detaches the banner view before the ad is destroyed.
            if (containerView != null) {
                containerView.removeAllViews();
            }

            // Failures while destroying are ignored so the container is still removed
            try {
                ttBannerView.destroy();
            } catch (Throwable throwable) {
            }
            // Any Throwable from the removal steps is caught and logged, so remove never throws to
            // its caller.
            parentView.removeView(containerView);
            Logger.e(TAG, "remove BannerAd success");
        } catch (Throwable error) {
            Logger.e(TAG, "remove BannerAd error " + error.getMessage());
        }
    }
}
