/*
 * True only for null or zero-length text; spaces count as text.
 */
package com.melvenix.android.util;

/**
 * Text checks.
 */
public class TextHelper {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
