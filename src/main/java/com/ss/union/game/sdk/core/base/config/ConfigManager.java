/*
 * Loads the SDK's static configuration from the app's string, boolean and int resources into
 * static fields grouped by area: app settings, login, a float-ball switch, push keys and a pay
 * key. init runs each group's parse in turn under the class lock, and every getter just returns
 * the last parsed value. Most parse calls pass the field's current value as the ResUtils fallback,
 * so a resource that is absent leaves the default written in the declaration. The getters are not
 * synchronized and read the defaults if called before init has returned.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.ResUtils;

public class ConfigManager {
    /**
     * Each parse touches only its own group's fields, so the order here decides only which lookups
     * run first.
     */
    public static synchronized void init() {
        AppConfig.parse();
        LoginConfig.parse();
        DanJuanConfig.parse();
        PushConfig.parse();
        PayConfig.parse();
    }

    /**
     * App identity, privacy texts and feature switches, all read from lg_-prefixed resources.
     */
    public static final class AppConfig {
        private static String mChannel = "";
        private static String mAppName = "";
        private static String mAppCompanyName = "";
        private static String mAppCompanyRegisterAddress = "";
        private static String mAppPrivacyUpdateTime = "";
        private static String mAppPrivacyValidTime = "";
        private static boolean mIsOhayooProduct = false;
        private static String mAppLogSchema = "";
        /**
         * The -1 default is kept when lg_age_tips_type is not defined; no value is range-checked
         * here.
         */
        private static int mAgeTipsType = -1;
        private static String mLoggerPrefix = "LG_LOGGER";
        private static boolean mIsDebug = false;
        private static boolean mIsOpenSplashEffect = false;
        /**
         * This switch and mIsOpenEnvCheck default to true, unlike the other booleans here, so they
         * stay on unless a resource sets them false.
         */
        private static boolean mIsOpenAdFunction = true;
        private static boolean mIsOpenEnvCheck = true;
        private static boolean mIsGamePlatformSdk = false;

        /**
         * Each lookup falls back to the field itself; for example, with no lg_logger_prefix
         * resource mLoggerPrefix stays "LG_LOGGER", and with no lg_ad_function_switch resource ads
         * stay on.
         */
        private static void parse() {
            mChannel = ResUtils.getString("lg_app_channel", mChannel);
            mAppName = ResUtils.getString("lg_app_name", mAppName);
            mAppCompanyName = ResUtils.getString("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = ResUtils.getString("lg_app_company_register_address", mAppCompanyRegisterAddress);
            mAppPrivacyUpdateTime = ResUtils.getString("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = ResUtils.getString("lg_privacy_time_valid", mAppPrivacyValidTime);
            mIsOhayooProduct = ResUtils.getBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);
            mIsDebug = ResUtils.getBoolean("lg_debug_switch", mIsDebug);
            mAppLogSchema = ResUtils.getString("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = ResUtils.getBoolean("lg_splash_effect_switch", mIsOpenSplashEffect);
            mAgeTipsType = ResUtils.getInt("lg_age_tips_type", mAgeTipsType);
            mIsOpenAdFunction = ResUtils.getBoolean("lg_ad_function_switch", mIsOpenAdFunction);
            mIsOpenEnvCheck = ResUtils.getBoolean("lg_env_check_switch", mIsOpenEnvCheck);
            mLoggerPrefix = ResUtils.getString("lg_logger_prefix", mLoggerPrefix);
            mIsGamePlatformSdk = ResUtils.getBoolean("lg_is_game_platform_sdk",mIsGamePlatformSdk);
        }

        public static String appChannel() {
            return mChannel;
        }

        public static String appName() {
            return mAppName;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static boolean appIsOhayooProduct() {
            return mIsOhayooProduct;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }

        public static int ageTipsType() {
            return mAgeTipsType;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static boolean isOpenSplashEffect() {
            return mIsOpenSplashEffect;
        }

        public static boolean isOpenAdFunction() {
            return mIsOpenAdFunction;
        }

        public static boolean isOpenEnvCheck() {
            return mIsOpenEnvCheck;
        }

        public static boolean isGamePlatformSdk(){
            return mIsGamePlatformSdk;
        }

    }

    /**
     * Login mode, guest and nickname switches, and three one-key id/key pairs.
     */
    public static final class LoginConfig {

        /**
         * After parse this holds only one of the three LoginMode values.
         */
        private static int mLoginMode = -1;
        private static boolean mSilentLoginFailShowToastSwitch = true;
        private static boolean mNickNameSystemSwitch = true;
        private static boolean mAllowGuestLoginSwitch = true;
        private static boolean mCanShowGuestLoginButton = true;
        /**
         * Three id/key pairs, suffixed CM, CU and CT, each read from its own resource and "" when
         * absent.
         */
        private static String mOneKeyCMAppID = "";
        private static String mOneKeyCMAppKey = "";
        private static String mOneKeyCUAppID = "";
        private static String mOneKeyCUAppKey = "";
        private static String mOneKeyCTAppID = "";
        private static String mOneKeyCTAppKey = "";

        private static void parse() {
            // Unlike the other lookups, this one falls back to a literal -1 instead of the field.
            mLoginMode = ResUtils.getInt("lg_account_login_mode", -1);
            // Any other value is forced to NO_USE_LOGIN: a resource value of 0 or 3 becomes -1, so
            // isNoUserLogin() returns true and the other two mode checks return false.
            if (mLoginMode != LoginMode.NO_USE_LOGIN && mLoginMode != LoginMode.LOGIN_NORMAL && mLoginMode != LoginMode.LOGIN_SILENT) {
                mLoginMode = LoginMode.NO_USE_LOGIN;
            }
            // The guest and nickname switches default to true, so these features stay enabled
            // unless a resource turns them off.
            mSilentLoginFailShowToastSwitch = ResUtils.getBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            mNickNameSystemSwitch = ResUtils.getBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            mAllowGuestLoginSwitch = ResUtils.getBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            mCanShowGuestLoginButton = ResUtils.getBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);
            mOneKeyCMAppID = ResUtils.getString("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = ResUtils.getString("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);
            mOneKeyCUAppID = ResUtils.getString("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = ResUtils.getString("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);
            mOneKeyCTAppID = ResUtils.getString("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = ResUtils.getString("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);
        }

        public static int loginMode() {
            return mLoginMode;
        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return mSilentLoginFailShowToastSwitch;
        }

        public static boolean isUseNickNameSystem() {
            return mNickNameSystemSwitch;
        }

        public static boolean isAllowGuestLoginSwitch() {
            return mAllowGuestLoginSwitch;
        }

        public static boolean canShowGuestLoginButton() {
            return mCanShowGuestLoginButton;
        }

        public static String oneKeyCMAppID() {
            return mOneKeyCMAppID;
        }

        public static String getOneKeyCMAppKey() {
            return mOneKeyCMAppKey;
        }

        public static String oneKeyCUAppID() {
            return mOneKeyCUAppID;
        }

        public static String getOneKeyCUAppKey() {
            return mOneKeyCUAppKey;
        }

        public static String oneKeyCTAppID() {
            return mOneKeyCTAppID;
        }

        public static String getOneKeyCTAppKey() {
            return mOneKeyCTAppKey;
        }

        /**
         * The three mode checks are mutually exclusive and exactly one of them is true; before
         * parse the mode is -1, so this one is.
         */
        public static boolean isNoUserLogin() {
            return mLoginMode == LoginMode.NO_USE_LOGIN;
        }

        public static boolean isSilentLogin() {
            return mLoginMode == LoginMode.LOGIN_SILENT;
        }

        public static boolean isDialogLogin() {
            return mLoginMode == LoginMode.LOGIN_NORMAL;
        }

        /**
         * The numbers that lg_account_login_mode must hold; note that NORMAL is 2 and SILENT is 1.
         */
        private interface LoginMode {
            int NO_USE_LOGIN = -1;
            int LOGIN_NORMAL = 2;
            int LOGIN_SILENT = 1;
        }
    }


    /**
     * One float-ball switch, off unless lg_dan_juan_float_ball_switch is true.
     */
    public static final class DanJuanConfig {

        private static boolean mDanJuanFloatBallSwitch = false;

        private static void parse() {
            mDanJuanFloatBallSwitch = ResUtils.getBoolean("lg_dan_juan_float_ball_switch", mDanJuanFloatBallSwitch);
        }

        public static boolean isOpenFloatBall() {
            return mDanJuanFloatBallSwitch;
        }
    }


    /**
     * Push credentials read as id/key or key/secret pairs from resources; every string defaults to
     * "" and stays so when its resource is absent.
     */
    public static final class PushConfig {
        private static boolean isOpenDebug = false;

        private static String hw_app_id = "";
        private static String hw_app_key = "";
        private static String umeng_app_key = "";
        private static String umeng_message_secret = "";
        private static String xm_app_id = "";
        private static String xm_app_key = "";
        private static String mz_app_id = "";
        private static String mz_app_key = "";
        private static String oppo_app_key = "";
        private static String oppo_app_secret = "";
        private static String vivo_app_id = "";
        private static String vivo_app_key = "";

        private static void parse() {
            // Falls back to a literal false rather than the field, unlike the string lookups
            // below.
            isOpenDebug = ResUtils.getBoolean("lg_push_debug_switch", false);

            hw_app_id = ResUtils.getString("huawei_appId", hw_app_id);
            hw_app_key = ResUtils.getString("huawei_app_key", hw_app_key);
            umeng_app_key = ResUtils.getString("umeng_app_key", umeng_app_key);
            umeng_message_secret = ResUtils.getString("umeng_message_secret", umeng_message_secret);
            xm_app_id = ResUtils.getString("xiaomi_push_app_id", xm_app_id);
            xm_app_key = ResUtils.getString("xiaomi_push_app_key", xm_app_key);
            mz_app_id = ResUtils.getString("meizu_push_app_id", mz_app_id);
            mz_app_key = ResUtils.getString("meizu_push_app_key", mz_app_key);
            oppo_app_key = ResUtils.getString("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = ResUtils.getString("oppo_push_app_secret", oppo_app_secret);
            vivo_app_id = ResUtils.getString("vivo_app_id", vivo_app_id);
            vivo_app_key = ResUtils.getString("vivo_api_key", vivo_app_key);
        }

        public static boolean isDebug() {
            return isOpenDebug;
        }

        public static String getHw_app_id() {
            return hw_app_id;
        }

        public static String getHw_app_key() {
            return hw_app_key;
        }

        public static String getUmeng_app_key() {
            return umeng_app_key;
        }

        public static String getUmeng_message_secret() {
            return umeng_message_secret;
        }

        public static String getXm_app_id() {
            return xm_app_id;
        }

        public static String getXm_app_key() {
            return xm_app_key;
        }

        public static String getMz_app_id() {
            return mz_app_id;
        }

        public static String getMz_app_key() {
            return mz_app_key;
        }

        public static String getOppo_app_key() {
            return oppo_app_key;
        }

        public static String getOppo_app_secret() {
            return oppo_app_secret;
        }

        public static String getVivo_app_id() {
            return vivo_app_id;
        }

        public static String getVivo_app_key() {
            return vivo_app_key;
        }
    }

    /**
     * Pay key from lg_pay_key, "" when that resource is absent.
     */
    public static final class PayConfig {
        private static String payKey = "";

        private static void parse() {
            payKey = ResUtils.getString("lg_pay_key",payKey);
        }

        public static String getPayKey() {
            return payKey;
        }
    }

}
