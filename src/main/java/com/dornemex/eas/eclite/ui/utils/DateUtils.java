/*
 * Formats dates as text, using the US locale.
 */
package com.dornemex.eas.eclite.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public final class DateUtils {

    public static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    public static String format(Date date, String pattern) {
        // A new formatter for each call, so no SimpleDateFormat, which is not thread-safe, is
        // shared.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String getToday() {
        // The default time zone decides which day counts as today.
        return format(new Date(), DAY_PATTERN);
    }
}
