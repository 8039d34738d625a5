package com.melvenix.client.activities;

/**
 * Whether the app is still in its start flow.
 */
public final class LaunchState {

    public static volatile boolean isStarting = true;

    private LaunchState() {
    }
}
