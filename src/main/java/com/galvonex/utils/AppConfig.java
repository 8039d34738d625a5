package com.galvonex.utils;

/**
 * Switches of the app that live for the process.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /** Counts of starts and resumes since the last home launch. */
    public static final class LaunchCounter {
        public static int startCount;
        public static int resumeCount;
    }

    /** Guides shown once. */
    public static final class Guidance {
        public static boolean companyGuideEnabled;
    }
}
