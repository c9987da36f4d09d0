/*
 * Runs the subclass check only when the caller asks for debug mode or the app config is in debug,
 * then logs and returns its description; otherwise it returns an empty string.
 */
package com.ss.union.game.sdk.core.base.checker;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public abstract class IChecker {

    public String start(boolean debugMode) {
        String checkResult = "";
        if (debugMode || ConfigManager.AppConfig.isDebug()) {
            checkResult = check();
            Logger.debug(checkResult);
        }
        return checkResult;
    }

    // 检查，返回检查结果的描述
    protected abstract String check();

}
