// Stand-in for the mediation ad SDK's banner (com.bytedance.msdk.api.banner.TTBannerView), which can't be had.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.StandInAds;

/**
 * A loaded banner is a blue box of the slot's size with the word "Ad" (and a close button when
 * allowed). It reports show when attached, click when tapped and close from its button.
 */
public class TTBannerView {
    private static final int COLOR = 0xFF1E63B4;

    private final Activity activity;
    private final String codeId;
    private boolean allowShowCloseBtn;
    private TTAdBannerListener listener;
    private FrameLayout bannerView;

    public TTBannerView(Activity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    /**
     * The placeholder never changes, so there is nothing to refresh.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
        this.allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(final AdSlot slot, final TTAdBannerLoadCallBack callback) {
        StandInAds.load(codeId, new StandInAds.LoadResult() {
            @Override
            public void onLoaded() {
                bannerView = buildView(slot);
                callback.onAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                callback.onAdFailedToLoad(error);
            }
        });
    }

    private FrameLayout buildView(AdSlot slot) {
        FrameLayout box = StandInAds.adBox(activity, COLOR, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        box.setMinimumWidth(slot.getImageWidth());
        box.setMinimumHeight(slot.getImageHeight());
        if (allowShowCloseBtn) {
            StandInAds.addButton(box, "×", Gravity.TOP | Gravity.END, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
        }
        return box;
    }

    /**
     * The banner's view once loaded, else null.
     */
    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        StandInAds.detach(bannerView);
        bannerView = null;
        listener = null;
    }
}
