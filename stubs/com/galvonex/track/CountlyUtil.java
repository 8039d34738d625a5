package com.galvonex.track;

/**
 * Stand-in for the usage analytics module, whose service is not rebuilt: once the user agrees to
 * the privacy policy it may collect, and nothing is sent.
 */
public final class CountlyUtil {

    private static volatile boolean privacyReady;

    private CountlyUtil() {
    }

    public static void reInitForUserPrivacyReady() {
        privacyReady = true;
    }
}
