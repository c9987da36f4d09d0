/*
 * Passes every configuration change the view receives to one listener, after FrameLayout has
 * handled it. Setting a new listener replaces the old one, and null turns it off. Every change is
 * passed on, not only orientation, so a listener should compare the fields it needs.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the configuration (the orientation) changes.
 */
public class LGScreenOrientationFrameLayout extends FrameLayout {
    private ScreenOrientationListener listener;

    public LGScreenOrientationFrameLayout(Context context) {
        super(context);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScreenOrientationListener(ScreenOrientationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listener != null) {
            listener.onScreenOrientationChanged(newConfig);
        }
    }

    public interface ScreenOrientationListener {
        void onScreenOrientationChanged(Configuration newConfig);
    }
}
