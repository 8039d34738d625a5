package com.melvenix.android.util;

/**
 * Checks on person names.
 */
public final class NameUtils {

    private NameUtils() {
    }

    /** True when every character of the name is a CJK ideograph. */
    public static boolean isChineseName(String name) {
        if (name == null || name.isEmpty()) {
            return false;
        }
        for (int i = 0; i < name.length(); i += Character.charCount(name.codePointAt(i))) {
            if (Character.UnicodeScript.of(name.codePointAt(i)) != Character.UnicodeScript.HAN) {
                return false;
            }
        }
        return true;
    }
}
