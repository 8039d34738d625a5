/*
 * Reads the installed package's version name through the application context from
 * MelvenixApplication, giving an empty string instead of null or a lookup failure.
 */
package com.melvenix.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melvenix.android.config.MelvenixApplication;

/**
 * Facts of the installed app.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static final class App {
        private App() {
        }

        /** The version name of the app's package, "" when unknown. */
        public static String getVersionName() {
            Context context = MelvenixApplication.getContext();
            try {
                String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                // The package info's versionName can be null; callers get "" so they never have to
                // check for null.
                return name == null ? "" : name;
            } catch (PackageManager.NameNotFoundException e) {
                // The checked exception from getPackageInfo ends in the same empty result.
                return "";
            }
        }
    }
}
