package com.galvonex.utils;

/**
 * Flags of the app's launch: set while a launch is under way, cleared when the home screen opens.
 */
public final class LaunchFlagUtils {

    private static boolean flag;
    private static boolean coldStart;
    private static boolean fromPush;

    private LaunchFlagUtils() {
    }

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static void setFlags(boolean isColdStart, boolean isFromPush) {
        coldStart = isColdStart;
        fromPush = isFromPush;
    }

    public static boolean isColdStart() {
        return coldStart;
    }

    public static boolean isFromPush() {
        return fromPush;
    }
}
