/*
 * Static helpers that hide or toggle the soft keyboard through InputMethodManager and test its
 * visibility with a one-off frame measurement. They also create SoftInputListener instances, which
 * track show and hide over time. A SoftInputListener registers on the window's decor view as soon
 * as it is constructed. It compares each layout pass's visible frame height with the previous one
 * and uses the context's configuration to ignore height changes caused by rotation. Callers end
 * tracking with detach, or with release, which also drops the listener.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘相关工具类。
 */
public class KeyboardUtils {
    private KeyboardUtils() {
    }

    // 隐藏键盘
    public static void hideKeyboard(Context context) {
        // The context is expected to be an Activity. Hiding needs the focused view's window token,
        // so nothing happens when no view has focus.
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    // 隐藏键盘
    public static void hideKeyboardFromView(Context context, View view) {
        // Uses the given view's window token instead of the focused view's, so it does not depend
        // on where focus currently is.
        Activity activity = (Activity) context;
        if (activity != null && view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }


    // 判断键盘是否显示
    public static boolean isKeyboardVisible(Activity activity) {
        // Measures the gap between the decor view's height and the bottom of the visible frame;
        // 400 pixels or more counts as visible. Example: decor 2000 with visible bottom 1400 gives
        // 600, so true. The decor view must already be laid out, since a height of 0 gives a
        // negative gap and false.
        int decorHeight = activity.getWindow().getDecorView().getHeight();
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int visibleBottom = visibleFrame.bottom;
        return decorHeight - visibleBottom >= 400;
    }

    public static SoftInputListener createListener(Activity activity, KeyboardVisibilityListener listener) {
        return new SoftInputListener(activity, activity.getWindow(), listener);
    }

    /**
     * For a window other than the activity's; the context is used only to read the current
     * orientation during layout passes.
     */
    public static SoftInputListener createListenerForWindow(Context context, Window window, KeyboardVisibilityListener listener) {
        return new SoftInputListener(context, window, listener);
    }

    public static void toggleKeyboard(Context context) {
        Activity activity = (Activity) context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_FORCED toggling shows the keyboard when it is hidden and hides it when it
                // is shown.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    /**
     * 监听键盘弹出事件
     */
    public static class SoftInputListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private Context context;
        private Rect visibleFrame = new Rect();


        // /////////////////////////////////////////////////
        // ---------------   VARIABLES   ------------------
        private View rootView;
        /**
         * Updated only by onGlobalLayout when a change passes the 200-pixel threshold.
         */
        private boolean keyboardShown;
        private int lastHeight;
        /**
         * Zero here, like a zero lastHeight, keeps the listener in baseline-recording mode.
         */
        private int lastOrientation;
        private KeyboardVisibilityListener listener;

        // /////////////////////////////////////////////////
        // ---------------   PUBLIC API   -----------------

        public boolean isKeyboardShown() {
            return keyboardShown;
        }

        public void detach() {
            if (rootView != null) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }

        /**
         * Unregisters from the view tree and drops the listener, so this object no longer holds
         * the caller's callback.
         */
        public void release() {
            detach();
            listener = null;
        }

        // /////////////////////////////////////////////////
        // ---------------   LISTENER API   ---------------

        @Override
        public void onGlobalLayout() {
            rootView.getWindowVisibleDisplayFrame(visibleFrame);

            int orientation = context
                    .getResources()
                    .getConfiguration()
                    .orientation;
            int height = visibleFrame.height();
            // 当前是第一次调用
            if (lastHeight == 0 || lastOrientation == 0) {
                lastHeight = height;
                lastOrientation = orientation;
                return;
            }

            if (lastHeight == height) {
                return;
            }

            // 屏幕方向改变
            if (lastOrientation != orientation) {
                lastHeight = height;
                lastOrientation = orientation;
                return;
            }

            // Example: 1800 then 1000 reports shown with 800, and 1000 back to 1800 reports hidden
            // with 800. A 150-pixel change only moves the baseline, as at the end of the method.
            if (lastHeight - height > 200) {
                keyboardShown = true;
                if (listener != null) {
                    listener.onKeyboardShown(lastHeight - height);
                }
                lastHeight = height;
                return;
            }

            if (height - lastHeight > 200) {
                keyboardShown = false;
                if (listener != null) {
                    listener.onKeyboardHidden(height - lastHeight);
                }
                lastHeight = height;
                return;
            }

            lastHeight = height;
        }

        /**
         * Registration happens here, so the first layout pass after construction sets the
         * baseline.
         */
        private SoftInputListener(Context context, Window window, KeyboardVisibilityListener listener) {
            this.context = context;
            keyboardShown = false;
            this.listener = listener;

            rootView = window.getDecorView();
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

}
