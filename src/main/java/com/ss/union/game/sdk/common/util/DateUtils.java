/*
 * Turns epoch milliseconds into a calendar day string.
 */
package com.ss.union.game.sdk.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class DateUtils {

    /**
     * The local day of the given time, as yyyy-MM-dd.
     */
    public static String format(long millis) {
        // A new formatter per call, so none is shared between threads; the default time zone
        // decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
