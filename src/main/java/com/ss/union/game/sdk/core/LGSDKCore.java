/*
 * Starts the SDK in a fixed order: the app context first, since ResUtils, SharedPrefsUtils and the
 * other utilities read it, then activity tracking, then the splash step, and only once that step
 * reports finish the main initialisation with the game's callbacks. isSdkInitSuccess exposes a
 * volatile flag that only code in this package can set.
 */
package com.ss.union.game.sdk.core;

import android.app.Application;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.ThreadUtils;
import com.ss.union.game.sdk.common.util.TopActivityHolder;
import com.ss.union.game.sdk.core.base.component.CoreComponent;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The class a game calls to start the SDK, from its main Activity's onCreate on the main thread.
 */
public class LGSDKCore {

    /**
     * Volatile so a value written on one thread is seen by readers on any other.
     */
    private static volatile boolean sdkInitSuccess = false;

    public static void init(Application application, LGSdkInitCallback callback) {
        init(application, callback, null);
    }

    /**
     * Sets up the app context and activity tracking, runs the splash part, then the SDK init.
     */
    public static void init(Application application, final LGSdkInitCallback callback,
                            final LGRequestAppLogCallback appLogCallback) {
        AppHolder.init(application);
        // Registered during the caller's onCreate, the tracker misses that activity's create
        // event, so the activity is tracked from its first resume.
        TopActivityHolder.init(application);
        CoreComponent.initSplash(new LGSplashInitCallback() {
            @Override
            public void onFinish() {
                // Posted, so the calling activity is resumed and on top before any dialog shows.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        CoreComponent.init(callback, appLogCallback);
                    }
                });
            }
        });
    }

    public static boolean isSdkInitSuccess() {
        return sdkInitSuccess;
    }

    static void setSdkInitSuccess(boolean success) {
        sdkInitSuccess = success;
    }
}
