/*
 * Checker whose check method builds a plain-text report of the current AdConfigManager settings,
 * one name and value per line under the class name. LGAdInit starts it right after initTTAdSdk
 * returns, whether or not initialization succeeded.
 */
package com.ss.union.game.sdk.ad.config;

import com.ss.union.game.sdk.core.base.checker.IChecker;

import java.util.Arrays;

import ad.config.AdConfigManager;

public class AdConfigChecker extends IChecker {
    @Override
    protected String check() {
        // Values are read at call time, so the report reflects the configuration when the checker
        // runs; Arrays.toString prints "null" for a null network-type array.
        return "AdConfigChecker" +
                "\n" +
                "sIsPaid : " + AdConfigManager.isPaid() +
                "\n" +
                "sSupportMultiProcess : " + AdConfigManager.isSupportMultiProcess() +
                "\n" +
                "sUseTextureView : " + AdConfigManager.isUseTextureView() +
                "\n" +
                "sAllowShowPageWhenScreenLock : " + AdConfigManager.isAllowShowPageWhenScreenLock() +
                "\n" +
                "sAllowShowNotify : " + AdConfigManager.isAllowShowNotify() +
                "\n" +
                "sIsAsyncInit : " + AdConfigManager.isAsyncInit() +
                "\n" +
                "sTitleBarTheme : " + AdConfigManager.getTitleBarTheme() +
                "\n" +
                "sData : " + AdConfigManager.getData() +
                "\n" +
                "mKeywords : " + AdConfigManager.getKeywords() +
                "\n" +
                "sDirectDownloadNetworkType : " + Arrays.toString(AdConfigManager.getDirectDownloadNetworkTypes());
    }
}
