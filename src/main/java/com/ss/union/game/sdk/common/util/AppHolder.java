/*
 * Keeps the Application taken from any context passed to init, so code without a context can reach
 * it statically. Both getters return null until init runs.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

public class AppHolder {
    private static Application application;

    public static Application getApplication() {

        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

}
