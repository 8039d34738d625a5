package com.melvenix.android.ui.launch;

/**
 * Marks the launch screens: incoming calls wait until the app has moved past them.
 */
public interface LaunchPage {
}
