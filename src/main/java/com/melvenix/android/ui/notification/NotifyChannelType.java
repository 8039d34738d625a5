/*
 * Maps each channel kind to its channel id. COMMON uses the message channel id that
 * NotificationHelper.refresh creates.
 */
package com.melvenix.android.ui.notification;

/**
 * The app's notification channels, by id.
 */
public enum NotifyChannelType {
    COMMON(NotificationHelper.CHANNEL_MESSAGE);

    private final String value;

    NotifyChannelType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
