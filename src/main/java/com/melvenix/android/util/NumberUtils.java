package com.melvenix.android.util;

/**
 * Number checks.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * True when the text is a whole decimal number that fits an int.
     */
    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
