/*
 * Keeps the device's real-name result as two booleans in the SharedPrefsUtils store named
 * lg_game_real_name, and can wipe that store.
 */
package com.ss.union.game.sdk.core.realName.cache;

import com.ss.union.game.sdk.common.util.SharedPrefsUtils;

public class DeviceRealNameStore {
    /**
     * Looks the store up by name on each call instead of holding it in a field.
     */
    private static SharedPrefsUtils openCache() {
        return SharedPrefsUtils.getInstance("lg_game_real_name");
    }

    public static void clearCache() {
        SharedPrefsUtils cache = openCache();
        if (null != cache)
            cache.clear();
    }

    public static class RealNamePrefs {
        private static final String KEY_HAS_DONE = "sp_key_real_name_device_has_done";// 是否填写过实名信息，true 是，false 否
        private static final String KEY_IS_ADULT = "sp_key_real_name_device_is_adult";// 是否是大人

        public static void setDeviceHasDone(boolean hasDone) {
            SharedPrefsUtils cache = openCache();
            cache.putBoolean(KEY_HAS_DONE, hasDone);
        }

        /**
         * Returns false when nothing is stored, so a device that never submitted reads as not
         * done.
         */
        public static boolean isDeviceHasDone() {
            SharedPrefsUtils cache = openCache();
            return cache.getBoolean(KEY_HAS_DONE, false);
        }

        public static void setDeviceAdult(boolean isAdult) {
            SharedPrefsUtils cache = openCache();
            cache.putBoolean(KEY_IS_ADULT, isAdult);
        }

        /**
         * Also returns false by default, so an unknown device reads as not adult.
         */
        public static boolean isDeviceAdult() {
            SharedPrefsUtils cache = openCache();
            return cache.getBoolean(KEY_IS_ADULT, false);
        }

    }
}
