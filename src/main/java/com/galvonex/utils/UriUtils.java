package com.galvonex.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uris for the app's files.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /** A content Uri other apps may read, through the app's file provider. */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static Uri fromFile(File file) {
        return Uri.fromFile(file);
    }
}
