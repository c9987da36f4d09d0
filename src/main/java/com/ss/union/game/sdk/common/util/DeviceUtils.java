/*
 * Reports whether the screen has a display cutout by reading the window insets of an Activity's
 * decor view; a plain Context or a device below API 28 always yields false.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Screen hardware checks.
 */
public class DeviceUtils {

    /**
     * True when the activity's window reports a display cutout (API 28+).
     */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached to a window, so a call made
        // too early in onCreate answers false even on a notched screen.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
