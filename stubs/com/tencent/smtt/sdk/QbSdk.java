package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 web engine's SDK. The engine itself is a browser core that the real SDK
 * downloads at run time, which can't be had here: this stand-in reports that no X5 core is present,
 * so pages run in the system WebView.
 */
public final class QbSdk {

    private static volatile TbsListener tbsListener;
    private static volatile boolean downloadWithoutWifi;

    private QbSdk() {
    }

    public static boolean isTbsCoreInited() {
        return false;
    }

    public static boolean canLoadX5(Context context) {
        return false;
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void setTbsListener(TbsListener listener) {
        tbsListener = listener;
    }

    /**
     * Finishes at once: the core is ready as far as it goes, and the X5 view is not used.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
