/*
 * Detects the vendor ROM by reading a system property through the hidden
 * android.os.SystemProperties class, reached by reflection.
 */
package com.ss.union.game.sdk.common.util;

import com.ss.union.game.sdk.common.util.reflect.ReflectException;
import com.ss.union.game.sdk.common.util.reflect.ReflectHelper;

/**
 * Vendor ROM checks.
 */
public class RomUtils {

    /**
     * True when the system property {@code ro.miui.ui.version.name} is set.
     */
    public static boolean isMiui() {
        try {
            Object v = ReflectHelper.forClass("android.os.SystemProperties")
                    .invoke("get", "ro.miui.ui.version.name").result();
            // A null or empty value counts as unset; a missing class or method surfaces as
            // ReflectException and also gives false.
            return !StringUtils.isEmpty((String) v);
        } catch (ReflectException e) {
            return false;
        }
    }
}
