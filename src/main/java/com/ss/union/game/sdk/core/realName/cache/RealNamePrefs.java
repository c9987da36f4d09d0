/*
 * Static pass-through methods: every getter and setter forwards to
 * DeviceRealNameStore.RealNamePrefs, so a value written under either name is read back under the
 * other.
 */
package com.ss.union.game.sdk.core.realName.cache;

/**
 * The device real-name result under the name the anti-addiction code uses. It is the same store as
 * {@link DeviceRealNameStore.RealNamePrefs}.
 */
public class RealNamePrefs {

    public static class DeviceStore {

        /**
         * This class holds no state of its own, so changing the storage means changing
         * DeviceRealNameStore alone.
         */
        public static void setDeviceHasDone(boolean hasDone) {
            DeviceRealNameStore.RealNamePrefs.setDeviceHasDone(hasDone);
        }

        public static boolean isDeviceHasDone() {
            return DeviceRealNameStore.RealNamePrefs.isDeviceHasDone();
        }

        public static void setDeviceAdult(boolean isAdult) {
            DeviceRealNameStore.RealNamePrefs.setDeviceAdult(isAdult);
        }

        public static boolean isDeviceAdult() {
            return DeviceRealNameStore.RealNamePrefs.isDeviceAdult();
        }
    }
}
