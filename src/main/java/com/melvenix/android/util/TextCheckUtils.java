package com.melvenix.android.util;

/**
 * Text checks.
 */
public final class TextCheckUtils {

    /** True for null, "" and the text "null". */
    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty() || "null".equals(text);
    }
}
