package com.melvenix.android.ui.view;

/**
 * The start screen as its helpers see it.
 */
public interface StartView {

    void restartApp();

    void setupDeviceId();
}
