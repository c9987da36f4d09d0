/*
 * Holds a null-safe emptiness test that treats null and a zero-length sequence alike.
 */
package com.ss.union.game.sdk.common.util;

/**
 * String helpers.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
