// Part of the stand-in for the mediation ad SDK (com.bytedance.msdk.*), which can't be had: loads
// and the placeholder views its ads show.
package com.bytedance.msdk.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdsSdk;

/**
 * Shared work of the placeholder ads: answering a load, and the full-screen box that stands for a
 * video or splash ad.
 */
public final class StandInAds {
    /** How long a placeholder video plays before it completes. */
    public static final long VIDEO_MS = 5000;
    /** How long a placeholder splash stays before it dismisses itself. */
    public static final long SPLASH_MS = 3000;

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface LoadResult {
        void onLoaded();

        void onFailed(AdError error);
    }

    /**
     * Answers a load later on the main looper: it fails when the SDK is not initialised or the
     * code id is empty, and succeeds otherwise.
     */
    public static void load(String codeId, final LoadResult result) {
        // The outcome depends only on initialisation and the code id, and no ad is requested. The
        // real SDK fetches an ad over the network and can also fail when none is available.
        final AdError error;
        if (!TTAdsSdk.isInitialized()) {
            error = new AdError(AdError.ERROR_CODE_NOT_INIT, "mediation SDK is not initialized");
        } else if (TextUtils.isEmpty(codeId)) {
            error = new AdError(AdError.ERROR_CODE_EMPTY_CODE_ID, "code id is empty");
        } else {
            error = null;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    result.onFailed(error);
                } else {
                    result.onLoaded();
                }
            }
        });
    }

    /**
     * A coloured box with the word "Ad". Clicking it runs onClick; onShow runs when it is
     * attached to a window.
     */
    public static FrameLayout adBox(Context context, int color, final Runnable onShow, final Runnable onClick) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }

    /**
     * A button in a corner of the box (gravity e.g. Gravity.TOP | Gravity.END).
     */
    public static Button addButton(FrameLayout box, String text, int gravity, final Runnable onClick) {
        Button button = new Button(box.getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        box.addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    /**
     * Covers the activity's content with the box.
     */
    public static void showFullScreen(Activity activity, View box) {
        activity.addContentView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void detach(View box) {
        if (box != null && box.getParent() instanceof ViewGroup) {
            ((ViewGroup) box.getParent()).removeView(box);
        }
    }

    private StandInAds() {
    }
}
