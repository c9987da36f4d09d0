/*
 * A lazy singleton built with double-checked locking; volatile on the instance makes the second
 * check see a fully built object. isShowAgeTips loads the config itself, so it can be asked before
 * the SDK start, and only a positive type counts as showing tips.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Whether the game shows age-appropriate tips, from the setting lg_age_tips_type (-1: none).
 */
public class AgeTipsHelper {

    private static volatile AgeTipsHelper instance;

    private AgeTipsHelper() {
    }

    public static AgeTipsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (AgeTipsHelper.class) {
                if (instance == null) {
                    instance = new AgeTipsHelper();
                }
            }
        }
        return instance;
    }

    public boolean isShowAgeTips() {
        ConfigManager.init();
        return ConfigManager.AppConfig.ageTipsType() > 0;
    }
}
