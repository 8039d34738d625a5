package com.galvonex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** Now in the pattern given, or as yyyyMMddHHmmssSSS when it is null. */
    public static String currentTimestamp(String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyyMMddHHmmssSSS" : pattern, Locale.getDefault()).format(new Date());
    }
}
