/*
 * Gathers app-wide helpers that go through the application context from MelvenixApplication:
 * resource strings and formatting, version name, free storage, clipboard, network state, opening
 * addresses and remembering the top activity. Most methods call getAppContext, so they need that
 * context to be available before use. The top activity is kept only through a weak reference in a
 * static field, so a stored activity can still be garbage-collected.
 */
package com.melvenix.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melvenix.android.config.MelvenixApplication;

import java.lang.ref.WeakReference;

/**
 * Resources and state of the app: strings, the network, the activity on top.
 */
public final class ResUtils {

    /**
     * Starts out empty, so it holds no activity until updateTopActivity is called.
     */
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    private ResUtils() {
    }

    public static Context getAppContext() {
        return MelvenixApplication.getContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * Free bytes of the storage that holds the app's data.
     */
    public static long getAvailableRomSize() {
        // StatFs measures the whole volume that holds the files directory, not just the app's own
        // files.
        android.os.StatFs stat = new android.os.StatFs(getAppContext().getFilesDir().getAbsolutePath());
        return stat.getAvailableBytes();
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        // The cast is unchecked: a wrong T only fails with ClassCastException where the caller
        // uses the result.
        return (T) object;
    }

    /** The app's version name, "" when the package can't be read. */
    public static String getVersionName() {
        try {
            String name = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getString(int resId) {
        return getAppContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public static String getString(int resId, Object... formatArgs) {
        // getFormattedString, formatString and formatWithResIds all end here; formatArgs fill the
        // resource's format specifiers in order.
        return getAppContext().getString(resId, formatArgs);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void updateTopActivity(Activity activity) {
        // Each call replaces the stored reference; passing null clears it.
        topActivity = new WeakReference<>(activity);
    }

    public static final class DeviceInfo {

        private DeviceInfo() {
        }

        public static String getDeviceModel() {
            return android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
        }
    }

    public static String formatString(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    /**
     * Formats the string resId with the strings of argResIds as its arguments.
     */
    public static String formatWithResIds(int resId, int[] argResIds) {
        Object[] args = new Object[argResIds.length];
        for (int i = 0; i < argResIds.length; i++) {
            // For ids {A, B}, args become the strings of A and B, in that order; an empty array
            // formats with no arguments.
            args[i] = getString(argResIds[i]);
        }
        return getString(resId, args);
    }

    /**
     * Puts the text on the clipboard; the app's context stands in for a null one.
     */
    public static void copyText(Context context, String text) {
        Context ctx = context != null ? context : getAppContext();
        ClipboardManager manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // The clip has no label; without a clipboard service nothing is copied.
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * The device's network.
     */
    public static final class Network {

        private Network() {
        }

        public static boolean isNetworkAvailable() {
            return isNetworkConnected(getAppContext());
        }

        public static boolean isWifi() {
            ConnectivityManager manager = (ConnectivityManager) getAppContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // Only a connected Wi-Fi network counts; a connected mobile network gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }
    }

    /** Opens an address (a web page or an app link) in the screen that views it. */
    public static void openAddress(Activity activity, String address) {
        // ACTION_VIEW lets the system pick the activity; when none can handle the address,
        // startActivity throws ActivityNotFoundException.
        activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(address)));
    }

    public static boolean isEmpty(java.util.Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }
}
