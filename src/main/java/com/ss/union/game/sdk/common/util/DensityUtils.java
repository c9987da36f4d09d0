/*
 * Converts sizes and reads screen facts through the AppHolder context, so every call needs that
 * context to be set already.
 */
package com.ss.union.game.sdk.common.util;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

/**
 * dp/px conversion and screen size, from the {@link AppHolder} context.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return AppHolder.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5, which becomes 28.
        return Math.round(dp * metrics().density);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static boolean isTablet() {
        // Size classes are ordered, so both large and xlarge screens count as tablets.
        return (AppHolder.getContext().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Widens the view's touch area by {@code dp} on every side (through its parent).
     */
    public static void expandTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        if (parent == null) {
            return;
        }
        // Posting waits for the parent's layout so the hit rect is real; a parent keeps one
        // delegate, so a later call for another child replaces this one. Example: 12 dp at density
        // 2 grows the rect by 24 px on each side.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                int px = dp2px(dp);
                rect.inset(-px, -px);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }
}
