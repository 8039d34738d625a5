package com.zennoria.meeting.call.helper;

/**
 * Whether the home screen has been created in this process.
 */
public final class HomeStateHelper {
    private static volatile boolean homeCreated;

    private HomeStateHelper() {
    }

    public static void setHomeCreated(boolean created) {
        homeCreated = created;
    }

    public static boolean isHomeCreated() {
        return homeCreated;
    }
}
