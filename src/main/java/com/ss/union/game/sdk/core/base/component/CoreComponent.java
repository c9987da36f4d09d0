/*
 * Forwards splash init and main SDK init to the core dev kit class through reflection, so both
 * calls only log when that component is absent. isAvailable just checks whether the class loads
 * and, unlike the account check, caches nothing.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectHelper;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class CoreComponent {

    private static final String coreDevKitClassName = "com.ss.union.game.sdk.core.LGSDKDevKit";

    public static void initSplash(LGSplashInitCallback callback) {
        try {
            ReflectHelper.forClass(coreDevKitClassName)
                    .invoke("initSplash", callback);

        } catch (ReflectException e) {
            Logger.debug("No Core component is connected，splash init failed...");
            e.printStackTrace();
            // When the core module is missing, the splash callback still gets onFinish so a caller
            // waiting on splash is not left hanging. A null callback is skipped.
            if(callback!=null){
                callback.onFinish();
            }
        }
    }

    public static void init(LGSdkInitCallback callback, LGRequestAppLogCallback requestAppLogCallback) {
        try {
            ReflectHelper.forClass(coreDevKitClassName)
                    .invoke("init", callback, requestAppLogCallback);

        } catch (ReflectException e) {
            // Unlike initSplash, this failure path calls neither callback, so LGSdkInitCallback
            // hears nothing when the core class is missing.
            Logger.debug("No Core component is connected...");
            e.printStackTrace();
        }
    }

    public static boolean isAvailable() {
        try {
            ReflectHelper.forClass(coreDevKitClassName);
            return true;
        } catch (ReflectException e) {
        }
        return false;
    }

}
