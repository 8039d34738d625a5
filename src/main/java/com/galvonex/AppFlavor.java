package com.galvonex;

/**
 * The flavour of this build, as AppConfig names it.
 */
public final class AppFlavor {

    private AppFlavor() {
    }

    public static boolean isMixed() {
        return AppConfig.isMixed();
    }
}
