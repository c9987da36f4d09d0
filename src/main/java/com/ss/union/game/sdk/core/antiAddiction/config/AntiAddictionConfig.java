/*
 * Persists anti-addiction state in one shared-preferences file as two parallel key sets, one per
 * account and one per device. Each set holds an id, a remaining time, holiday and minor-limit
 * flags, and a server time in seconds. Reads of the remaining time are overridden by a per-date
 * trigger flag that markTriggered sets when a countdown runs out. The flag is keyed by the stored
 * id and the date of the stored server time, so the time reads as zero while that date stays
 * current.
 */
package com.ss.union.game.sdk.core.antiAddiction.config;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;

import model.AntiAddictionInfo;

public class AntiAddictionConfig {

    /**
     * Both stores share this file, and only their key names keep account and device fields apart.
     */
    private static SharedPrefsUtils getSpStore() {
        return SharedPrefsUtils.getInstance("lg_game_anti_addiction");
    }

    public static class AccountInfoStore {

        private static final String KEY_ACCOUNT_ID = "sp_key_anti_addiction_account_id";
        private static final String KEY_REMAIN_TIME = "sp_key_anti_addiction_account_remain_time";
        private static final String KEY_IS_HOLIDAY = "sp_key_anti_addiction_account_is_holiday";
        private static final String KEY_IN_MINOR_LIMIT = "sp_key_anti_addiction_account_is_in_minor_limit";
        private static final String KEY_SERVER_TIME = "sp_key_anti_addiction_account_server_time";


        /**
         * The flag key is the stored id, an underscore and the formatted date of getServerTime. A
         * flag set for one date stops applying once a saved server time falls on another date.
         */
        private static boolean hasTriggered() {
            String date = DateUtils.format(getServerTime() * 1000);
            String accountId = getSpStore().getString(KEY_ACCOUNT_ID, "");
            String key = accountId + "_" + date;
            return getSpStore().getBoolean(key, false);
        }


        /**
         * Fields missing from the store keep the defaults of a fresh AntiAddictionInfo, because
         * each default is passed back as the fallback.
         */
        public static AntiAddictionInfo getAccountInfo() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            info.id = getSpStore().getString(KEY_ACCOUNT_ID, info.id);
            info.remainTime = getSpStore().getInt(KEY_REMAIN_TIME, info.remainTime);
            info.isHoliday = getSpStore().getBoolean(KEY_IS_HOLIDAY, info.isHoliday);
            info.inMinorLimit = getSpStore().getBoolean(KEY_IN_MINOR_LIMIT, info.inMinorLimit);
            info.serverTime = getSpStore().getLong(KEY_SERVER_TIME, info.serverTime);
            return info;
        }

        public static boolean isHoliday() {
            return getSpStore().getBoolean(KEY_IS_HOLIDAY, false);
        }

        public static int getRemainTime() {
            int remainTime = getSpStore().getInt(KEY_REMAIN_TIME, -1);
            // A flag for the current date wins over any stored time, so after a countdown has run
            // out the caller sees 0 even after a restart. Otherwise a missing value (read as -1)
            // or any negative value is clamped to 0.
            if (hasTriggered()) {
                //使用hasTriggered方法判断是否已经触发过防沉迷，如果触发过，则剩余时间为0，否则使用remainTime
                Logger.d("hasTriggerAnti remainTime set 0");
                return 0;
            }

            return remainTime < 0 ? 0 : remainTime;
        }

        public static long getServerTime() {
            long time = getSpStore().getLong(KEY_SERVER_TIME, -1L);
            // Server time is in seconds. With nothing stored, or a value of zero or less, the
            // device clock is used, so the trigger date then follows the local date.
            return time <= 0 ? (System.currentTimeMillis() / 1000) : time;
        }

        public static void markTriggered() {
            // The current values are read back and saved unchanged, so they are written again
            // under the immediate-write mode set on the next line before the flag is added.
            AntiAddictionInfo info = getAccountInfo();
            // 立即写入
            getSpStore().setCommitNow(true);
            saveAccountInfo(info);
            // The date comes from the same getServerTime that hasTriggered uses, so the flag
            // written here is the one that read checks.
            String date = DateUtils.format(getServerTime() * 1000);
            String accountId = getSpStore().getString(KEY_ACCOUNT_ID, "");
            String key = accountId + "_" + date;
            getSpStore().putBoolean(key, true);

        }

        public static void saveAccountInfo(AntiAddictionInfo info) {
            // A null info writes nothing; otherwise all five fields are overwritten together.
            if (info != null) {
                getSpStore().putString(KEY_ACCOUNT_ID, info.id);
                getSpStore().putInt(KEY_REMAIN_TIME, info.remainTime);
                getSpStore().putBoolean(KEY_IS_HOLIDAY, info.isHoliday);
                getSpStore().putBoolean(KEY_IN_MINOR_LIMIT, info.inMinorLimit);
                getSpStore().putLong(KEY_SERVER_TIME, info.serverTime);
            }
        }
    }

    /**
     * Same layout and rules as AccountInfoStore, with the five fields under device-specific key
     * names.
     */
    public static class DeviceInfoStore {

        private static final String KEY_DEVICE_ID = "sp_key_anti_addiction_device_id";
        private static final String KEY_REMAIN_TIME = "sp_key_anti_addiction_device_remain_time";
        private static final String KEY_IS_HOLIDAY = "sp_key_anti_addiction_device_is_holiday";
        private static final String KEY_IN_MINOR_LIMIT = "sp_key_anti_addiction_device_is_in_minor_limit";
        private static final String KEY_SERVER_TIME = "sp_key_anti_addiction_device_server_time";

        private static boolean hasTriggered() {
            String date = DateUtils.format(getServerTime() * 1000);
            String deviceId = getSpStore().getString(KEY_DEVICE_ID, "");
            String key = deviceId + "_" + date;
            return getSpStore().getBoolean(key, false);
        }


        public static AntiAddictionInfo getDeviceInfo() {
            AntiAddictionInfo info = new AntiAddictionInfo();
            info.id = getSpStore().getString(KEY_DEVICE_ID, info.id);
            info.remainTime = getSpStore().getInt(KEY_REMAIN_TIME, info.remainTime);
            info.isHoliday = getSpStore().getBoolean(KEY_IS_HOLIDAY, info.isHoliday);
            info.inMinorLimit = getSpStore().getBoolean(KEY_IN_MINOR_LIMIT, info.inMinorLimit);
            info.serverTime = getSpStore().getLong(KEY_SERVER_TIME, info.serverTime);
            return info;
        }

        public static boolean isHoliday() {
            return getSpStore().getBoolean(KEY_IS_HOLIDAY, false);
        }

        public static int getRemainTime() {
            // The device flow multiplies this value by 60 to get countdown seconds, so a stored 30
            // becomes 1800. A stored -5, or a flag for today, gives 0.
            int remainTime = getSpStore().getInt(KEY_REMAIN_TIME, -1);
            if (hasTriggered()) {
                //使用hasTriggered方法判断是否已经触发过防沉迷，如果触发过，则剩余时间为0，否则使用remainTime
                Logger.d("hasTriggerAnti remainTime set 0");
                return 0;
            }
            return remainTime < 0 ? 0 : remainTime;
        }

        public static long getServerTime() {
            long time = getSpStore().getLong(KEY_SERVER_TIME, -1L);
            return time <= 0 ? (System.currentTimeMillis() / 1000) : time;
        }

        /**
         * Called when a device countdown runs out. After it, getRemainTime returns 0 until the
         * stored server time moves to another date.
         */
        public static void markTriggered() {
            AntiAddictionInfo info = getDeviceInfo();
            // 立即写入
            getSpStore().setCommitNow(true);
            saveDeviceInfo(info);
            String date = DateUtils.format(getServerTime() * 1000);
            String deviceId = getSpStore().getString(KEY_DEVICE_ID, "");
            String key = deviceId + "_" + date;
            getSpStore().putBoolean(key, true);
        }

        /**
         * Only the five fields are written; any trigger flags under id_date keys are left as they
         * are.
         */
        public static void saveDeviceInfo(AntiAddictionInfo info) {
            if (info != null) {
                getSpStore().putString(KEY_DEVICE_ID, info.id);
                getSpStore().putInt(KEY_REMAIN_TIME, info.remainTime);
                getSpStore().putBoolean(KEY_IS_HOLIDAY, info.isHoliday);
                getSpStore().putBoolean(KEY_IN_MINOR_LIMIT, info.inMinorLimit);
                getSpStore().putLong(KEY_SERVER_TIME, info.serverTime);
            }
        }
    }
}
