/*
 * Routes runnables to the main thread through one Handler bound to the main looper, built lazily
 * on first use.
 */
package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class ThreadUtils {

    private static Handler handler;

    /**
     * Synchronized so that concurrent first calls cannot build two handlers.
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Runs at once when already on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable r) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // queued, so the caller cannot rely on it having run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMainThread(r);
    }

    public static void post(Runnable r) {
        handler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        // Always queued, even when called on the main thread.
        handler().postDelayed(r, delayMillis);
    }
}
