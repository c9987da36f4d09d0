/*
 * Static shortcut that starts a SpannableBuilder chain for the given text.
 */
package com.ss.union.game.sdk.common.util;

/**
 * Entry to {@link SpannableBuilder}.
 */
public class SpannableUtils {

    public static SpannableBuilder of(String source) {
        return SpannableBuilder.create(source);
    }
}
