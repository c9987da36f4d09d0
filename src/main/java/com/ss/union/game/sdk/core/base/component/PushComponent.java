/*
 * Passes the Application to the push module's init through reflection. If that class or method
 * can't be reached, it logs that no push component is connected and prints the stack trace.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Application;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectHelper;

public class PushComponent {

    private static final String pushManagerClassName = "com.ss.union.game.sdk.push.LGPushManager";

    public static void init(Application application) {
        try {
            ReflectHelper.forClass(pushManagerClassName)
                    .invoke("init", application);
        } catch (ReflectException e) {
            Logger.debug("No Push component is connected...");
            e.printStackTrace();
        }
    }

}
