package com.galvonex.mediapicker.config;

import com.melvenix.android.data.prefs.UserPrefs;

/**
 * The media picker's settings: the app's own camera is used unless the user switched it off.
 */
public final class MediaPickerConfig {

    private MediaPickerConfig() {
    }

    public static boolean isCustomCameraEnabled() {
        return !UserPrefs.hasEnableCustomCameraKey() || UserPrefs.getEnableCustomCamera();
    }
}
