/*
 * Shows a short toast through the one shared instance, first treating the text as the name of a
 * string resource; with no resource of that name the text itself appears, so "Saved" shows as is.
 * The context is read on the calling thread and the toast is made on the main thread through
 * ThreadUtils.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the main thread. A text that names a string resource shows that resource.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void show(final String text) {
        final Context context = AppHolder.getContext();
        // Nothing shows when AppHolder holds no context yet or the text is null.
        if (context == null || text == null) {
            return;
        }
        final String shown = ResUtils.getString(text, text);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, shown, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
