package com.galvonex.config;

import com.melvenix.android.data.prefs.CommonPrefs;

/**
 * The server environment the app talks to.
 */
public final class EnvConfig {

    private EnvConfig() {
    }

    /**
     * The id the server knows this app by.
     */
    public static String getClientId() {
        return "melvenix-android";
    }

    public static String getEnvName() {
        return getEnv();
    }

    /**
     * The stored environment's name: prod, dev, kdtest, devtest or newapptest.
     */
    public static String getEnv() {
        switch (CommonPrefs.getEnvironment()) {
            case 1:
                return "dev";
            case 2:
                return "kdtest";
            case 4:
                return "devtest";
            case 8:
                return "newapptest";
            default:
                return "prod";
        }
    }
}
