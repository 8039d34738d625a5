package com.dornemex.eas.eclite.ui;

/**
 * Whether one of the app's screens is visible, as the screens report it.
 */
public final class EContactApplication {

    private static volatile boolean activityVisible;

    private EContactApplication() {
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
