// Part of the stand-in for the mediation ad SDK (com.bytedance.msdk.*), which can't be had: the
// placeholder that a full-screen or reward video ad plays.
package com.bytedance.msdk.base;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A full-screen box over the activity that "plays" for {@link StandInAds#VIDEO_MS}. Until then it
 * can be skipped; once played or skipped, its close button closes it.
 */
public class PlaceholderVideo {

    public interface Events {
        void onShow();

        void onClick();

        void onComplete();

        void onSkip();

        void onClose();
    }

    private final Events events;
    private final int color;
    private FrameLayout box;
    private Button skipButton;
    private Button closeButton;
    private boolean ended;
    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            end(true);
        }
    };

    public PlaceholderVideo(int color, Events events) {
        this.color = color;
        this.events = events;
    }

    public void show(Activity activity) {
        box = StandInAds.adBox(activity, color, new Runnable() {
            @Override
            public void run() {
                events.onShow();
                StandInAds.MAIN.postDelayed(complete, StandInAds.VIDEO_MS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                events.onClick();
            }
        });
        skipButton = StandInAds.addButton(box, "Skip", Gravity.TOP | Gravity.START, new Runnable() {
            @Override
            public void run() {
                end(false);
            }
        });
        closeButton = StandInAds.addButton(box, "Close", Gravity.TOP | Gravity.END, new Runnable() {
            @Override
            public void run() {
                destroy();
                events.onClose();
            }
        });
        closeButton.setVisibility(View.GONE);
        StandInAds.showFullScreen(activity, box);
    }

    private void end(boolean completed) {
        if (ended) {
            return;
        }
        ended = true;
        StandInAds.MAIN.removeCallbacks(complete);
        skipButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        if (completed) {
            events.onComplete();
        } else {
            events.onSkip();
        }
    }

    public void destroy() {
        StandInAds.MAIN.removeCallbacks(complete);
        StandInAds.detach(box);
    }
}
