/*
 * Collects app and device facts for requests from the AppHolder context and Build; package lookups
 * that fail give an empty name or a zero code instead of throwing.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * App and device facts sent with requests.
 */
public class DeviceInfo {

    private static final String KEY_UUID = "key_device_uuid";

    private static Context context() {
        return AppHolder.getContext();
    }

    /**
     * Any failure in the lookup gives null, which getVersionName and getVersionCode turn into an
     * empty string or 0.
     */
    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppDisplayName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static String getVersionName() {
        PackageInfo pi = packageInfo();
        return pi == null ? "" : pi.versionName;
    }

    public static long getVersionCode() {
        PackageInfo pi = packageInfo();
        if (pi == null) {
            return 0;
        }
        // From API 28 the long code also carries versionCodeMajor in its high 32 bits; older
        // systems only have the int field.
        return Build.VERSION.SDK_INT >= 28 ? pi.getLongVersionCode() : pi.versionCode;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getOsApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * A random id made once and kept in prefs.
     */
    public static synchronized String getUuid() {
        // Synchronized so two first calls cannot each make and store a different id; once stored,
        // the same id comes back until the prefs are cleared.
        SharedPrefsUtils prefs = SharedPrefsUtils.getInstance();
        String uuid = prefs.getString(KEY_UUID, "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.putString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * The system's ANDROID_ID.
     */
    public static String getDeviceId() {
        // Read fresh from the system on every call; unlike getUuid, nothing is kept in prefs.
        return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
