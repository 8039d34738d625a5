package com.melvenix.android.util;

import android.text.TextUtils;

/**
 * Checks on contacts' data.
 */
public final class ContactUtils {

    private ContactUtils() {
    }

    /**
     * A name is invalid when empty or blank.
     */
    public static boolean isInvalidName(String name) {
        return TextUtils.isEmpty(name) || name.trim().isEmpty();
    }
}
