/*
 * Decides whether a signature check is skipped; only a null context leads to skipping.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * App-level checks.
 */
public class AppUtils {

    /**
     * True when the signature cannot be read (no context yet).
     */
    public static boolean shouldSkipSignature(Context context) {
        return context == null;
    }
}
