package com.galvonex;

/**
 * How the app is deployed: mixed means a private deployment that also reaches the public cloud.
 */
public final class DeployConfig {

    private static boolean mixed;

    private DeployConfig() {
    }

    public static boolean isMixed() {
        return mixed;
    }
}
