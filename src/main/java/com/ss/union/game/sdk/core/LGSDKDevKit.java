/*
 * Runs the SDK start as a chain of callbacks: init loads the configs, waits for privacy consent if
 * none is stored, asks for the runtime permissions, and then startComponents brings up AppLog, the
 * event headers, ads, account, push and the float ball. The game's success callback waits for the
 * first did from AppLog, because the headers and device anti-addiction need it. initSplash is
 * separate and only needs ConfigManager. Each step is reached only from the previous step's
 * callback, so a consent or permission page that never answers stops the chain there.
 */
package com.ss.union.game.sdk.core;

import android.Manifest;

import com.ss.union.game.sdk.common.util.AppHolder;
import com.ss.union.game.sdk.common.util.SharedPrefsUtils;
import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.antiAddiction.device.DeviceAntiAddiction;
import com.ss.union.game.sdk.core.applog.AppLogDidListener;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.AccountComponent;
import com.ss.union.game.sdk.core.base.component.AppLogComponent;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.component.TTAdComponent;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.cps.Cps;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestPermissionCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.splashEffect.SplashEffectManager;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;
import com.ss.union.game.sdk.core.vapp.buoy.BuoyManager;

import java.util.List;

/**
 * The SDK start, reached by CoreComponent through reflection: config, privacy consent, runtime
 * permissions, AppLog, ads, account/push hooks, device anti-addiction, then the init callback.
 */
public class LGSDKDevKit {

    private static final String TAG = "LGSDKDevKit";

    /**
     * Requested in one batch before any component starts; the result does not gate the start, so
     * each of these may end up granted or denied.
     */
    static final String[] INIT_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Static, so the anti-addiction object made on the first did stays referenced after the did
     * listener returns.
     */
    private static DeviceAntiAddiction deviceAntiAddiction;

    /**
     * Plays the splash brand effect when its switch is on; onFinish follows it, or comes at once.
     */
    public static void initSplash(final LGSplashInitCallback callback) {
        // Loads the config first so the splash switch is read from loaded settings; init calls it
        // again on its own path.
        ConfigManager.init();
        if (ConfigManager.AppConfig.isOpenSplashEffect()) {
            SplashEffectManager.setFinishListener(AppHolder.getContext(), new LGSplashBrandEffectListener() {
                @Override
                public void onFinish() {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
            // The finish listener is set before register, so the callback is in place when the
            // effect starts.
            SplashEffectManager.register(AppHolder.getApplication());
        } else if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Main start. Configs, app ids, the CPS singleton and the local config are prepared before the
     * consent check so every later step can read them. The callbacks arrive later, from the did
     * listener, not before this method returns.
     */
    public static void init(final LGSdkInitCallback callback, final LGRequestAppLogCallback appLogCallback) {
        ConfigManager.init();
        AppIdManager.init();
        Cps.getInstance();
        LocalConfigManager.readLocalConfig();
        // The flag defaults to false, so without a stored agreement the privacy page is shown
        // first.
        boolean agreed = SharedPrefsUtils.getSharedPrefs("lg_init_config").getBoolean("key_is_agree_privacy_policy", false);
        if (agreed) {
            requestPermissions(callback, appLogCallback);
        } else {
            // onAgree is the only way on from here; if the user never agrees, nothing after this
            // runs.
            PrivacyPolicyFragment.show(new PrivacyPolicyFragment.AgreeCallback() {
                @Override
                public void onAgree() {
                    requestPermissions(callback, appLogCallback);
                }
            });
        }
    }

    /**
     * startComponents runs once the request reports back, whatever was granted; denied permissions
     * are only logged.
     */
    private static void requestPermissions(final LGSdkInitCallback callback, final LGRequestAppLogCallback appLogCallback) {
        PermissionFragment.startRequest(false, INIT_PERMISSIONS, new LGRequestPermissionCallback() {
            @Override
            public void onRequestPermissionResult(List<String> granted, List<String> denied) {
                Logger.e(TAG, "permissions granted=" + granted + " denied=" + denied);
                startComponents(callback, appLogCallback);
            }
        });
    }

    private static void startComponents(final LGSdkInitCallback callback, final LGRequestAppLogCallback appLogCallback) {
        AppLogComponent.init();
        // Marks the SDK started as soon as AppLog is set up, before the did arrives and before the
        // game's onInitSuccess.
        LGSDKCore.setSdkInitSuccess(true);
        EventJSONHeaders.getInstance().init();
        if (ConfigManager.AppConfig.isOpenAdFunction()) {
            TTAdComponent.init();
        }
        // Account and device anti-addiction exclude each other: both depend on isNoUserLogin, so a
        // game gets exactly one of them.
        if (!ConfigManager.LoginConfig.isNoUserLogin()) {
            AccountComponent.init();
        }
        if (Cps.getInstance().isPushEnable()) {
            PushComponent.init(AppHolder.getApplication());
        }
        // The listener is called at registration if a did is already known, and again on every
        // later did report; appLogCallback sees every report.
        AppLogManager.getInstance().registerDidListener(new AppLogDidListener() {
            private boolean first = true;

            @Override
            public void onDidUpdate(String did, String iid) {
                if (appLogCallback != null) {
                    appLogCallback.onDidUpdate(did, iid);
                }
                // Later reports return here, so the header refresh, anti-addiction and
                // onInitSuccess run only once for this listener.
                if (!first) {
                    return;
                }
                first = false;
                // The headers need the did, and the real-name check needs the common params the
                // did listener sets.
                EventJSONHeaders.getInstance().init();
                // Only games without user login get device-level anti-addiction, and only after
                // the headers are rebuilt with the did.
                if (ConfigManager.LoginConfig.isNoUserLogin()) {
                    deviceAntiAddiction = new DeviceAntiAddiction();
                    deviceAntiAddiction.startAntiAddiction();
                }
                Logger.e(TAG, "init success did=" + did);
                if (callback != null) {
                    callback.onInitSuccess(did, iid);
                }
            }
        });
        // The float ball starts right after the listener is registered, without waiting for the
        // did.
        BuoyManager.getInstance().init();
    }
}
