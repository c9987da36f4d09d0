/*
 * Resolves the SDK's encoded app id and exposes the identifiers decoded from it. init reads the id
 * cached in shared preferences, falls back to the string resource lg_app_id, decodes it into an
 * AppIdEntity and caches that fallback value. syncAppId later replaces both the entity and the
 * cached value when a different id arrives. Every getter reads the single shared appIdEntity under
 * the class lock and returns "" until a decode has succeeded, so init or syncAppId must run first.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResUtils;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.common.util.XorBase64Decoder;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.json.JSONObject;

public class AppIdManager {
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    /**
     * Null until a decode succeeds, and afterwards replaced only as a whole, so a getter never
     * sees fields from two different ids.
     */
    private static volatile AppIdEntity appIdEntity;

    /**
     * 初始化
     */
    public static synchronized void init() {
        // Any failure, including text that does not decode to a JSON object, is logged and leaves
        // appIdEntity as it was.
        try {
            SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.get(AppIdManager.SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            String appId = null;
            if (sharedPrefsUtils != null) {
                appId = sharedPrefsUtils.getString(KEY_APP_ID_IN_SP, "");
            }
            // 本地App_Id是否为空
            boolean isAppIdEmpty = TextUtils.isEmpty(appId);
            // The cached value wins over the resource, so an id stored by syncAppId is still used
            // after a restart even if string.xml holds another one.
            if (isAppIdEmpty) {
                // reset appId，string.xml中配置的appId，sp为nil时使用
                appId = ResUtils.getString(KEY_LG_APP_ID);
            }

            // The resource can be empty too; then nothing is decoded and the getters keep
            // returning "".
            if (TextUtils.isEmpty(appId)) {
                Logger.d("secretAppId is null，please check 【lg_app_id】in string.xml ");
            } else {
                // 校验appId
                appIdEntity = new AppIdEntity(appId);
                // 本地为空时，写入string.xml中配置的appID
                if (isAppIdEmpty) {
                    // Only the fallback path writes, and only after the constructor returned, so a
                    // resource value that fails to decode is never cached.
                    sharedPrefsUtils.putString(KEY_APP_ID_IN_SP, appId);
                }
            }
        } catch (Throwable e) {
            Logger.e(e, "AppIdManager init Error");
        }
    }

    /**
     * 同步App_Id
     */
    public static synchronized void syncAppId(String secretAppId) {
        // Null or empty input is ignored: neither the event header nor the stored id is touched.
        if (TextUtils.isEmpty(secretAppId)) {
            return;
        }

        // Header记录appId
        EventJSONHeaders.getInstance().updateOnlineAppId(secretAppId);

        // AppId变化时记录AppId
        if (appIdEntity == null || !secretAppId.equals(appIdEntity.mSecretAppID)) {
            // appIdEntity is assigned only if the constructor returns, so an id that fails to
            // decode keeps the previous entity and is not written to preferences, although the
            // header above has already received it.
            try {
                appIdEntity = new AppIdEntity(secretAppId);
                SharedPrefsUtils sharedPrefsUtils = SharedPrefsUtils.get(AppIdManager.SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
                sharedPrefsUtils.putString(KEY_APP_ID_IN_SP, secretAppId);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取秘钥原始AppId
     */
    public static synchronized String secretAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mSecretAppID;
        }
        return "";
    }

    /**
     * Returns a constant, so unlike the getters below it does not depend on init.
     */
    public static String sdkAid() {
        return "193123";
    }

    public static String sdkDemoAid() {
        return "160247";
    }

    public static synchronized String dyPlatformAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mDyPlatformAppId;
        }
        return "";
    }

    public static synchronized String lgAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mLgAppID;
        }
        return "";
    }

    public static synchronized String apAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mApAppID;
        }
        return "";
    }

    public static synchronized String adAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mAdAppID;
        }
        return "";
    }

    public static synchronized String dyAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mDyAppKey;
        }
        return "";
    }

    public static synchronized String ttAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mTtAppKey;
        }
        return "";
    }

    public static synchronized String appLogScheme() {
        if (appIdEntity != null) {
            return appIdEntity.mAppLogScheme;
        }
        return "";
    }


    /**
     * Decodes the secret id with XorBase64Decoder, parses the result as a JSON object and copies
     * seven string fields out of it.
     */
    private static final class AppIdEntity {
        private String mSecretAppID;
        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_AD_APP_ID = "ad_appID";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_TT_APP_ID = "tt_appID";
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        public String mLgAppID, mApAppID, mAdAppID, mDyAppKey, mTtAppKey, mDyPlatformAppId, mAppLogScheme;

        public AppIdEntity(String secretAppID) throws Throwable {
            try {
                mSecretAppID = secretAppID;
                String decodeAppId = XorBase64Decoder.decode(mSecretAppID);
                // optString yields "" for any key missing from the object, so a partial object
                // still constructs; only text that is not a JSON object throws.
                JSONObject jsonObject = new JSONObject(decodeAppId);
                mLgAppID = jsonObject.optString(KEY_LG_APP_ID);
                mApAppID = jsonObject.optString(KEY_AP_APP_ID);
                mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
                mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
                mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
                mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
                mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);
            } catch (Throwable e) {
                // Rethrown so that no caller installs a half-filled entity.
                throw e;
            }
        }
    }
}
