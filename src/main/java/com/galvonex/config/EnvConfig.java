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
    /** The signature header of open-access calls: the SHA-1 of the client id, in hex. */
    public static String headerSignature() {
        return com.galvonex.common.util.SignatureUtils.hex("SHA-1", getClientId().getBytes());
    }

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
