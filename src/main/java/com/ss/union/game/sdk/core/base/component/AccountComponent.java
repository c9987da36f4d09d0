/*
 * Reaches the optional account module only through reflection on its class name, so the SDK runs
 * whether or not that module is bundled. init calls the module's init method through
 * ReflectHelper, and isAvailable reports whether the class can be loaded.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectHelper;

public class AccountComponent {

    private static final String accountManagerClassName = "com.ss.union.game.sdk.LGAccountManager";
    private static boolean accountManagerLoaded = false ;
    public static void init() {
        try {
            ReflectHelper.forClass(accountManagerClassName)
                    .method("init");
        } catch (ReflectException e) {
            Logger.debug("No Account component is connected...");
            e.printStackTrace();
        }
    }

    public static boolean isAvailable() {
        if (accountManagerLoaded) {
            return true;
        }
        try {
            ReflectHelper.forClass(accountManagerClassName);
            // A successful lookup is cached so later calls skip reflection; a failed lookup is not
            // cached, so every later call tries again.
            accountManagerLoaded = true;
            return true;
        } catch (ReflectException e) {
        }
        return false;
    }
}
