package com.galvonex.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date formats of forwarded messages: the normalized send time read, and the time shown.
 * A new format each call (SimpleDateFormat is not thread-safe).
 */
public final class DateFormats {

    private DateFormats() {
    }

    public static SimpleDateFormat getForwardParseFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static SimpleDateFormat getForwardDisplayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }
}
