// Stand-in for the mediation ad SDK's splash ad (com.bytedance.msdk.api.splash.TTSplashAd), which can't be had.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.StandInAds;

/**
 * A loaded splash fills the container it is shown in with a box that has a skip button. It
 * dismisses itself after {@link StandInAds#SPLASH_MS}.
 */
public class TTSplashAd {
    private static final int COLOR = 0xFF5B3A8C;
    /** How long a placeholder splash takes to load. */
    public static final int LOAD_MS = 100;

    private final String codeId;
    private boolean loaded;
    private TTSplashAdListener listener;
    private FrameLayout box;
    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            listener.onAdDismiss();
        }
    };

    public TTSplashAd(Activity activity, String codeId) {
        this.codeId = codeId;
    }

    /**
     * The placeholder loads without a network in {@link #LOAD_MS}, so it needs no fallback
     * network; a timeOut shorter than that is hit first and the load times out.
     */
    public void loadAd(AdSlot slot, PangleNetworkRequestInfo fallback, final TTSplashAdLoadCallback callback, int timeOut) {
        if (timeOut < LOAD_MS) {
            StandInAds.MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onAdLoadTimeout();
                }
            }, timeOut);
            return;
        }
        StandInAds.MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                StandInAds.load(codeId, new StandInAds.LoadResult() {
                    @Override
                    public void onLoaded() {
                        loaded = true;
                        callback.onSplashAdLoadSuccess();
                    }

                    @Override
                    public void onFailed(AdError error) {
                        callback.onSplashAdLoadFail(error);
                    }
                });
            }
        }, LOAD_MS);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (!loaded || box != null) {
            listener.onAdDismiss();
            return;
        }
        box = StandInAds.adBox(container.getContext(), COLOR, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                StandInAds.MAIN.postDelayed(dismiss, StandInAds.SPLASH_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked();
            }
        });
        StandInAds.addButton(box, "Skip", Gravity.TOP | Gravity.END, new Runnable() {
            @Override
            public void run() {
                StandInAds.MAIN.removeCallbacks(dismiss);
                listener.onAdSkip();
            }
        });
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        StandInAds.MAIN.removeCallbacks(dismiss);
        StandInAds.detach(box);
    }
}
