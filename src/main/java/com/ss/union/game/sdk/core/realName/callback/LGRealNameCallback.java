/*
 * Two outcomes: onSuccess with the two flags, or onFail with a code and a message. RealNameManager
 * forwards both to its global listener.
 */
package com.ss.union.game.sdk.core.realName.callback;

/**
 * Result of a real-name check or verification.
 */
public interface LGRealNameCallback {

    /**
     * @param hasDone whether real-name information has been filled in
     * @param isAdult whether the verified person is an adult
     */
    void onSuccess(boolean hasDone, boolean isAdult);

    void onFail(int code, String msg);
}
