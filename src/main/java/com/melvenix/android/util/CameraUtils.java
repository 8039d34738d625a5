package com.melvenix.android.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.galvonex.utils.UriUtils;

import java.io.File;

/**
 * Starts the camera.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** Takes a picture into file; the result comes back with requestCode. */
    public static void startCapture(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes through the manifest's file provider: Android 7+ refuses file:// uris.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUriForFile(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
