package com.melvenix.android.util;

/**
 * Strings from the app's resources.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static String getString(int resId) {
        return ResUtils.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return ResUtils.getString(resId, formatArgs);
    }

    /** The format string with the other string resource as its argument. */
    public static String getFormattedString(int formatResId, int argResId) {
        return ResUtils.formatWithResIds(formatResId, new int[]{argResId});
    }
}
