/*
 * Puts a spinner over whatever TopActivityHolder reports as the top activity and takes it down
 * again; each dialog returned by show must later be passed to dismiss by the caller.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A plain loading spinner over the top activity.
 */
public class LoadingDialogUtils {

    /**
     * Shows a spinner on the top activity; null when there is none.
     */
    public static ProgressDialog show() {
        Activity activity = TopActivityHolder.getTopActivity();
        if (activity == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        // Back presses and outside taps cannot close it, so only dismiss removes it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(ProgressDialog dialog) {
        // Accepts null, which show returns when no activity is tracked, and a dialog that is
        // already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
