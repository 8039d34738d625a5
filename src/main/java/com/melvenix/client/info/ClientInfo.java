package com.melvenix.client.info;

/**
 * Facts of this client build.
 */
public class ClientInfo {
    /** The name of this client build. */
    public static String getClientName() {
        return "melvenix";
    }

    /** True when this build leaves update checks out. */
    public static boolean isUpdateCheckDisabled() {
        return false;
    }
}
