package com.melvenix.client.build;

/**
 * Switches fixed when the app is built.
 */
public final class BuildFlags {

    private static final boolean UPDATE_DISABLED = false;

    private BuildFlags() {
    }

    public static boolean isUpdateDisabled() {
        return UPDATE_DISABLED;
    }
}
