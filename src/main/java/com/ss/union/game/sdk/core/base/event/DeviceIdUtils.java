/*
 * Keeps two ids in the lg_device_id_stats preferences. Each is made on its first request and then
 * returned unchanged until that storage is cleared.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SharedPrefsUtils;

import java.util.UUID;

/**
 * Device ids for the event header, made once and kept on the device.
 */
class DeviceIdUtils {
    private static final String SP_NAME = "lg_device_id_stats";
    private static final String KEY_OPEN_UDID = "openudid";
    private static final String KEY_CLIENT_UDID = "clientudid";

    /**
     * The Android id when the system gives one, otherwise a random hex id.
     */
    @SuppressLint("HardwareIds")
    static String getOpenUdid(Context context) {
        SharedPrefsUtils sp = SharedPrefsUtils.getPrefs(SP_NAME);
        String udid = sp.getString(KEY_OPEN_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            // Any failure reading the Android id is caught, so the code goes on to the random id
            // instead of throwing.
            try {
                udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(udid)) {
                // A UUID string is 36 characters; removing its four dashes leaves 32 hex digits,
                // and the first 16 are kept.
                udid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            }
            sp.putString(KEY_OPEN_UDID, udid);
        }
        return udid;
    }

    static String getClientUdid(Context context) {
        SharedPrefsUtils sp = SharedPrefsUtils.getPrefs(SP_NAME);
        String udid = sp.getString(KEY_CLIENT_UDID, "");
        if (TextUtils.isEmpty(udid)) {
            // Unlike the open id, this is the full 36-character UUID, dashes included.
            udid = UUID.randomUUID().toString();
            sp.putString(KEY_CLIENT_UDID, udid);
        }
        return udid;
    }
}
