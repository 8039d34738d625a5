/*
 * Treats a null string the same as an empty one.
 */
package com.melvenix.android.util;

/**
 * Null-safe checks.
 */
public final class NullUtils {

    private NullUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
