package com.melvenix.android.util;

import android.os.Build;

/**
 * The phone's system and push channel.
 */
public final class NotifyChannelUtils {

    private NotifyChannelUtils() {
    }

    /**
     * "EMUI" on Huawei phones, "MIUI" on Xiaomi ones, else the maker's name.
     */
    public static String getRomName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
            return "EMUI";
        }
        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
            return "MIUI";
        }
        return manufacturer;
    }

    /**
     * Huawei phones get their pushes through Huawei's push channel.
     */
    public static boolean isHuaweiPush() {
        return "EMUI".equals(getRomName());
    }

    /**
     * True when the app has made a notification channel (Android 8 and later).
     */
    public static boolean hasNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        android.app.NotificationManager manager = (android.app.NotificationManager) com.melvenix.android.config.MelvenixApplication
                .getContext().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        return manager != null && !manager.getNotificationChannels().isEmpty();
    }
}
