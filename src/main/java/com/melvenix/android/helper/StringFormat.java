package com.melvenix.android.helper;

import com.melvenix.android.util.ResUtils;

/**
 * Formats a string resource with arguments (the Java-callable form of Int.formatString).
 */
public final class StringFormat {
    private StringFormat() {
    }

    public static String format(int resId, Object... args) {
        return ResUtils.getString(resId, args);
    }
}
