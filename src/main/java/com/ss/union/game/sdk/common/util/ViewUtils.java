/*
 * Adjusts the window of a DialogFragment's dialog, covering keyboard resizing, the full-screen
 * flag, status bar colour and icon tint, and also reports the platform status bar height. Every
 * setter fetches the window through one helper and does nothing when the fragment, its dialog or
 * the window is missing, so calls made before the dialog exists have no effect.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window and status bar settings for the SDK dialogs.
 */
public class ViewUtils {

    private static Window window(DialogFragment fragment) {
        // getDialog is null before the fragment has built its dialog or when it shows none, and
        // the window is then null too.
        Dialog dialog = fragment == null ? null : fragment.getDialog();
        return dialog == null ? null : dialog.getWindow();
    }

    /**
     * Lets the dialog window resize above the soft keyboard.
     */
    public static void setupDialogWindow(DialogFragment fragment) {
        Window window = window(fragment);
        if (window != null) {
            // With ADJUST_RESIZE the window shrinks to the space above the keyboard instead of
            // being covered by it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public static void showStatusBar(DialogFragment fragment) {
        Window window = window(fragment);
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideStatusBar(DialogFragment fragment) {
        Window window = window(fragment);
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param color "#AARRGGBB" or "#RRGGBB"
     */
    public static void setStatusBarColor(DialogFragment fragment, String color) {
        Window window = window(fragment);
        if (window != null && Build.VERSION.SDK_INT >= 21) {
            // The window only paints a status bar colour while this flag is set; below API 21 the
            // whole step is skipped.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // that exception reaches the caller.
            window.setStatusBarColor(Color.parseColor(color));
        }
    }

    /**
     * Dark status bar icons when {@code light} (API 23+).
     */
    public static void setStatusBarLightMode(DialogFragment fragment, boolean light) {
        Window window = window(fragment);
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        // Read, change, write back, so other system UI flags already on the decor view are kept
        // and only the light status bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight() {
        Resources res = AppHolder.getContext().getResources();
        // Reads the platform's own dimen from the "android" package, 0 when the device lacks it;
        // AppHolder must already hold a context.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }
}
