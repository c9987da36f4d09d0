/*
 * Single entry for the real-name feature. The dialog and the device check go to RealNameFragment
 * and RealNameApi, each with a callback of its own for that call. notifySuccess and notifyFail
 * pass results on to the one global listener. That listener is a single field, so a second
 * setRealNameCallback replaces the first.
 */
package com.ss.union.game.sdk.core.realName;

import com.ss.union.game.sdk.common.util.logger.Logger;
import com.ss.union.game.sdk.core.realName.api.RealNameApi;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

/**
 * Entry of the real-name feature: the device check, the dialog a game asks for, and the global
 * listener that hears every result of the dialog.
 */
public class RealNameManager {

    private static final String TAG = "RealNameManager";

    /**
     * Eager singleton, created when the class loads.
     */
    private static final RealNameManager INSTANCE = new RealNameManager();

    private LGRealNameCallback globalCallback;

    private RealNameManager() {
    }

    public static RealNameManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the listener told of every real-name result (null removes it).
     */
    public void setRealNameCallback(LGRealNameCallback callback) {
        globalCallback = callback;
    }

    /**
     * Shows the real-name dialog at the game's request; the close button is always shown.
     */
    public void showRealNameDialog(LGRealNameCallback callback) {
        RealNameFragment.show(RealNameFragment.STATUS_108, callback);
    }

    /**
     * Asks the server for this device's real-name state.
     */
    public void checkDeviceRealName(LGRealNameCallback callback) {
        RealNameApi.checkDeviceRealName(callback);
    }

    public void notifySuccess(boolean hasDone, boolean isAdult) {
        // Logged through Logger.e, the same call that VCenterLogger uses for lines that must show
        // with debug output off.
        Logger.e(TAG, "real name success hasDone = " + hasDone + " , isAdult = " + isAdult);
        // With no global listener set, the result is only logged.
        if (globalCallback != null) {
            globalCallback.onSuccess(hasDone, isAdult);
        }
    }

    public void notifyFail(int code, String msg) {
        Logger.e(TAG, "real name fail code = " + code + " , msg = " + msg);
        if (globalCallback != null) {
            globalCallback.onFail(code, msg);
        }
    }
}
