/*
 * Detects drags on a float window's root and reports them to listeners. Each event passes through
 * track: from onInterceptTouchEvent while a child could still take the event, and from
 * onTouchEvent otherwise. track keeps the down point, the last reported point and the dragging
 * flag across one gesture. Once the slop is passed it fires onDown, then onMove for each move,
 * then onUp, to every registered callback.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of every float window. Taps go to the children as usual; once a finger has moved past the
 * touch slop the gesture is taken over and reported to the registered callbacks as a drag.
 */
public class FloatRootView extends FrameLayout {
    private final List<FloatViewCallback> callbacks = new ArrayList<>();
    /**
     * Pixels a finger must travel from the down point, on either axis, before a drag starts.
     */
    private final int touchSlop;
    private boolean slideEnabled = true;
    private boolean dragging;
    /**
     * Raw screen coordinates are used because the window itself moves during a drag, so
     * coordinates relative to the view would shift under the finger.
     */
    private float downX, downY, lastX, lastY;

    public FloatRootView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A callback registered twice is kept once, so each touch reaches it once.
     */
    public void registerCallback(FloatViewCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(FloatViewCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * While off, touches are only handed to the children and no drag is reported.
     */
    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
        if (!enabled) {
            // Clearing the flag keeps a later gesture from continuing as a drag left over from
            // before.
            dragging = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return slideEnabled && track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }
        track(event);
        // Taking the event even when no child did keeps the rest of the gesture coming here, so a
        // drag can also start on empty space.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Iterates a copy so a callback may unregister itself during dispatch, as
        // BaseFloatView.onDestroy does; the drag loops below copy for the same reason.
        for (FloatViewCallback callback : new ArrayList<>(callbacks)) {
            callback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns true while a drag is going on, which makes the intercept take the gesture from the
     * child (it gets a cancel, so no click fires).
     */
    private boolean track(MotionEvent ev) {
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Example with a slop of 24: after a down at x 100, a move to 124 is not past the
                // slop, while a move to 125 starts the drag.
                if (!dragging && (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop)) {
                    dragging = true;
                    for (FloatViewCallback callback : new ArrayList<>(callbacks)) {
                        callback.onDown((int) downX, (int) downY);
                    }
                }
                if (dragging) {
                    // Whole pixels are taken off the last point so that no fraction is lost.
                    int dx = (int) (x - lastX);
                    int dy = (int) (y - lastY);
                    // Example: lastX 100 and x 103.7 give dx 3 and lastX 103, so the 0.7 left over
                    // counts toward the next move.
                    lastX += dx;
                    lastY += dy;
                    for (FloatViewCallback callback : new ArrayList<>(callbacks)) {
                        callback.onMove((int) x, (int) y, dx, dy);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // Cancel ends a drag just like an up, so a cancelled drag still reaches onUp.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    for (FloatViewCallback callback : new ArrayList<>(callbacks)) {
                        callback.onUp((int) x, (int) y);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }
}
