/*
 * A process-wide singleton that builds one JSONObject of event header fields: app version and
 * name, device and network details, device IDs, and SDK and channel data. init fills these in a
 * fixed order. It aborts if package version info cannot be read, and adds device info only when
 * core SDK init has succeeded. It reports success only if bd_did, install_id and device_brand are
 * all non-empty. No fill step here sets did or iid, so they must already be put through updateDid,
 * updateIid, update or the object from getJSONObject. The update methods also add user, adult,
 * oaid and online app id values at any time.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.HashUtils;
import com.ss.union.game.sdk.common.util.NetworkInfoUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 封装的SDK基本动态信息
 * </pre>
 */
public class EventJSONHeaders {

    /**
     * Wire names of the header fields; renaming one changes what receivers see.
     */
    private final static String KEY_DID = "bd_did";
    private final static String KEY_IID = "install_id";
    private final static String KEY_ACCESS = "access";
    private final static String KEY_TIMEZONE = "timezone";
    private final static String KEY_IS_ADULT = "is_adult";
    private final static String KEY_OPEN_ID = "open_id";
    private final static String KEY_AD_SDK_VERSION = "ad_sdk_version";
    private final static String KEY_DY_VERSION = "dy_version";
    private final static String KEY_TT_VERSION = "tt_version";
    private final static String KEY_APPLOG_VERSION = "applog_version";
    private final static String KEY_APP_VERSION = "app_version";
    private final static String KEY_VERSION_CODE = "version_code";
    private final static String KEY_LANGUAGE = "language";
    private final static String KEY_RESOLUTION = "resolution";
    private final static String KEY_DENSITY_DPI = "density_dpi";
    private final static String KEY_DISPLAY_DENSITY = "display_density";
    private final static String KEY_MC = "mc";
    private final static String KEY_CARRIER = "carrier";
    private final static String KEY_OS = "os";
    private final static String KEY_OS_VERSION = "os_version";
    private final static String KEY_OS_API = "os_api";
    private final static String KEY_ROM = "rom";
    private final static String KEY_DEVICE_MODEL = "device_model";
    private final static String KEY_DEVICE_BRAND = "device_brand";
    private final static String KEY_UDID = "udid";
    private final static String KEY_OPENUDID = "openudid";
    private final static String KEY_CLIENTUDID = "clientudid";
    private final static String KEY_BUILD_SERIAL = "build_serial";
    private final static String KEY_OAID = "oaid";
    @Deprecated
    private final static String KEY_AID = "aid";
    private final static String KEY_LOCAL_APP_ID = "local_app_id";
    private final static String KEY_ONLINE_APPID = "online_appid";
    private final static String KEY_DISPLAY_NAME = "display_name";
    private final static String KEY_CHANNEL = "channel";
    private final static String KEY_SIG_HASH = "sig_hash";
    private final static String KEY_PACKAGE = "package";
    private final static String KEY_SDK_TYPE = "sdk_type";
    private final static String KEY_SDK_VERSION = "sdk_version";
    private final static String KEY_SDK_VERSION_NAME = "sdk_version_name";
    private final static String KEY_ACCOUNT_TYPE = "account_type";

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the live object, not a copy, so callers' puts show up in the headers directly.
     */
    public JSONObject getJSONObject() {
        return headers;
    }

    /**
     * Prefers the value placed by fillDeviceInfo. If that step was skipped or produced nothing, it
     * computes one through DeviceIdUtils.
     */
    public String getOpenUDID(Context context) {
        String udid = headers.optString(KEY_OPENUDID);
        if (!TextUtils.isEmpty(udid)) {
            return udid;
        }
        return DeviceIdUtils.getOpenUdid(context);
    }

    public boolean init() {
        Context context = AppHolder.getContext();
        if (!fillAppVersionInfo(headers, context)) {
            HeaderLogger.error("header初始化，请求必要的版本号信息失败", null);
            return false;
        }
        if (LGSDKCore.isSdkInitSuccess()) {
            fillDeviceInfo();
        }
        fillAppInfo();
        onInitFinished();
        // device_brand is written only by fillDeviceInfo, so success also requires core SDK init
        // to have succeeded.
        initSuccess = !TextUtils.isEmpty(headers.optString(KEY_DID)) &&
            !TextUtils.isEmpty(headers.optString(KEY_IID)) &&
            !TextUtils.isEmpty(headers.optString(KEY_DEVICE_BRAND));
        if (!initSuccess) {
            HeaderLogger.error("header初始化，请求必要参数did｜iid失败", null);
        } else {
            HeaderLogger.info("header初始化成功");
        }
        return initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Overwrites any existing value for the key. A failing put is only logged.
     */
    public void update(String key, String value) {
        try {
            headers.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as 1 or 0, not a boolean.
     */
    public void updateDeviceAdultInfo(boolean isAdult) {
        try {
            headers.put(KEY_IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception e) {
            // ignore
        }
    }

    public void updateDid(String did) {
        try {
            headers.put(KEY_DID, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateIid(String iid) {
        try {
            headers.put(KEY_IID, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOaid(String oaid) {
        try {
            headers.put(KEY_OAID, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOnlineAppId(String onlineAppId) {
        try {
            headers.put(KEY_ONLINE_APPID, onlineAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts run in order, so if a later put throws, the earlier values stay in the headers.
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        try {
            headers.put(KEY_OPEN_ID, openId);
            headers.put(KEY_ACCOUNT_TYPE, accountType);
            headers.put(KEY_IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception ignore) {
            // ignore
        }
    }

    private int getDensityDpi(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.densityDpi;
    }

    /**
     * Fills gaps from SharedPreferences and persists new values. Empty current with stored "A"
     * returns "A". Current "B" with stored "A" writes "B" and returns it. Null current with
     * nothing stored returns "".
     */
    private String resolveCachedValue(String current, String storageKey) {
        String cached = HeaderStore.readStoredValue(storageKey);
        if (TextUtils.isEmpty(current) && !TextUtils.isEmpty(cached)) {
            return cached;
        }
        if (!TextUtils.isEmpty(current) && !TextUtils.equals(current, cached)) {
            HeaderStore.writeStoredValue(storageKey, current);
        }
        return current == null ? "" : current;
    }

    /**
     * getPackageInfo throws if the package is not found. The catch then returns false and init
     * stops before any other field is filled.
     */
    private boolean fillAppVersionInfo(JSONObject parameter, Context context) {
        try {
            String packageName = context.getPackageName();

            parameter.put(KEY_PACKAGE, packageName);
            parameter.put(KEY_OS, "Android");
            parameter.put(KEY_OS_VERSION, Build.VERSION.RELEASE);

            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            parameter.put(KEY_APP_VERSION, info.versionName);
            parameter.put(KEY_VERSION_CODE, info.versionCode);

            ApplicationInfo applicationInfo = info.applicationInfo;
            // Only labels given as a string resource are read; labelRes 0 skips display_name.
            if (applicationInfo != null && applicationInfo.labelRes > 0) {
                String displayName = context.getString(applicationInfo.labelRes);
                parameter.put(KEY_DISPLAY_NAME, displayName);

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps densityDpi to a bucket name by lower bounds: 420 gives xhdpi, 480 gives xxhdpi, and
     * anything from 640 up gives xxxhdpi.
     */
    private String getDensityBucket(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        if (dpi < 160) {
            return "ldpi";
        } else if (dpi < 240) {
            return "mdpi";
        } else if (dpi < 320) {
            return "hdpi";
        } else if (dpi < 480) {
            return "xhdpi";
        } else if (dpi < 640) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * Separate try blocks keep one failing source from skipping the others. Within the first
     * block, though, an exception skips the remaining puts.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void fillDeviceInfo() {
        Context context = AppHolder.getContext();
        try {
            headers.put(KEY_OS_API, Build.VERSION.SDK_INT);
            headers.put(KEY_DEVICE_MODEL, Build.MODEL);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            headers.put(KEY_DISPLAY_DENSITY, getDensityBucket(context));
            headers.put(KEY_DENSITY_DPI, dm.densityDpi); //density
            // Height comes first, so a 1080x2340 portrait screen is reported as "2340x1080".
            headers.put(KEY_RESOLUTION, dm.heightPixels + "x" + dm.widthPixels);
            // Lowercased for device_brand; the raw value goes under "brand" further down.
            headers.put(KEY_DEVICE_BRAND, Build.BRAND.toLowerCase());
            headers.put(KEY_BUILD_SERIAL, Build.SERIAL);
        } catch (Exception e) {
        }
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                headers.put(KEY_LANGUAGE, language);
            }

            // An unreadable MAC falls back to the last stored one, and is omitted if none was ever
            // stored.
            String mac = resolveCachedValue(NetworkInfoUtils.getMacAddress(), HeaderStore.KEY_MAC_ADDR);
            if (!StringUtils.isEmpty(mac)) {
                headers.put(KEY_MC, mac);
            }

            // getRawOffset is in milliseconds and excludes daylight
            // saving. Integer division truncates toward zero, so +5:30 gives 5 and -3:30 gives -3.
            // The result is clamped to [-12, 12], so +13 and +14 zones report 12.
            int rawOffsetMillis = TimeZone.getDefault().getRawOffset();
            int gmtHour = rawOffsetMillis / (60 * 60 * 1000);    //以小时为单位
            int hour = gmtHour;
            if (gmtHour < -12) {
                hour = -12;
            }
            if (gmtHour > 12) {
                hour = 12;
            }
            headers.put(KEY_TIMEZONE, hour);

            // Network access type is added only when it is non-null.
            String access = NetworkInfoUtils.getAccessType();
            if (access != null) {
                headers.put(KEY_ACCESS, access);
            }
        } catch (Exception e) {
            // ignore
        }
        String imei = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // With assertions off, a null manager becomes a NullPointerException on the next line,
            // caught below.
            assert manager != null;
            // Can throw without phone-state permission; imei then stays null and udid is not
            // written.
            imei = manager.getDeviceId();
        } catch (Exception e) {
            HeaderLogger.info("failed to get imei: " + e.getMessage());
        }

        String carrier = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert manager != null;
            carrier = manager.getNetworkOperatorName();
        } catch (Exception e) {
            HeaderLogger.error("failed to getNetworkOperatorName: ", e);
        }

        // Build increment, prefixed with "MIUI-" on MIUI; written only if non-empty.
        StringBuilder rom = new StringBuilder();
        try {
            if (RomUtils.isMiui()) {
                rom.append("MIUI-");
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignore) {
        }
        String openUdid = DeviceIdUtils.getOpenUdid(context);
        String clientUdid = DeviceIdUtils.getClientUdid(context);

        try {
            if (!StringUtils.isEmpty(imei)) {
                headers.put(KEY_UDID, imei);
            }

            if (!StringUtils.isEmpty(carrier)) {
                headers.put(KEY_CARRIER, carrier);
            }

            if (!StringUtils.isEmpty(clientUdid)) {
                headers.put(KEY_CLIENTUDID, clientUdid);
            }

            if (!StringUtils.isEmpty(openUdid)) {
                headers.put(KEY_OPENUDID, openUdid);
            }

            String brand = Build.BRAND;
            if (!StringUtils.isEmpty(brand)) {
                headers.put("brand", brand);
            }

            if (rom.length() > 0) {
                headers.put(KEY_ROM, rom.toString());
            }
        } catch (JSONException e) {
            HeaderLogger.error("prepareUDID exception: ", e);
        }
    }

    /**
     * Hex of the first signing certificate only; other signatures are ignored.
     */
    private void fillSignatureHash(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if ((pi != null) && (pi.signatures != null) && (pi.signatures.length >= 1) && (pi.signatures[0] != null)) {
                String hash = HashUtils.toHexString(pi.signatures[0].toByteArray());
                if (hash != null) {
                    headers.put(KEY_SIG_HASH, hash);
                }
            }
        } catch (Exception e) {
            HeaderLogger.error("failed to get package signature: ", e);
        }
    }

    /**
     * Writes fixed SDK version constants. Signature hashing runs unless AppUtils says to skip it
     * for this context.
     */
    private void fillAppInfo() {
        Context context = AppHolder.getContext();
        try {
            headers.put(KEY_LOCAL_APP_ID, AppIdManager.lgAppID());
            headers.put(KEY_SDK_TYPE, "lg_sdk");
            headers.put(KEY_CHANNEL, ConfigManager.AppConfig.appChannel());
            headers.put(KEY_SDK_VERSION, 2300);
            headers.put(KEY_SDK_VERSION_NAME, "2.3.0.0");
            headers.put(KEY_AD_SDK_VERSION, "3.8.1.6");
            headers.put(KEY_DY_VERSION, "0.0.1.3");
            headers.put(KEY_APPLOG_VERSION, "5.5.6");
        } catch (JSONException e) {
            HeaderLogger.warn("initAppInfo fail:", e);
        }

        if (!AppUtils.shouldSkipSignature(context)) {
            fillSignatureHash(context);
        }
    }

    private void onInitFinished() {
    }

    /**
     * Created once here and only mutated afterwards, so every caller shares the same object.
     */
    private volatile JSONObject headers = new JSONObject();
    private volatile boolean initSuccess = false;

    private static EventJSONHeaders INSTANCE = new EventJSONHeaders();

    /**
     * 负责头信息缓存字段在SharedPreferences中的存取
     */
    private static class HeaderStore {
        // 存放数据的SharedPreferences的名字
        private static final String STORE_NAME = "lg_event_header_stats";
        /**
         * SharedPreferences key under which the last known MAC is kept.
         */
        private static final String KEY_MAC_ADDR = "mac_addr";

        /**
         * Returns "" when nothing is stored, which resolveCachedValue treats as absent.
         */
        private static String readStoredValue(String key) {
            return SharedPrefsUtils.getPrefs(STORE_NAME).getString(key, "");
        }

        private static void writeStoredValue(String key, String value) {
            SharedPrefsUtils.getPrefs(STORE_NAME).putString(key, value);
        }
    }
}
