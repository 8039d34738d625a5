package com.galvonex;

/**
 * How this build of the app is made.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * True for a build that mixes in another product's modules; this build does not.
     */
    public static boolean isMixed() {
        return false;
    }
}
