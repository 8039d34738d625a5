package com.galvonex.mediapicker.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Picture screens.
 */
public final class PictureUtil {

    private PictureUtil() {
    }

    /** Crops the picture at inputPath into outputPath; the result comes back with requestCode. */
    public static void startCrop(Activity activity, String inputPath, String outputPath, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(Uri.fromFile(new File(inputPath)), "image/*")
                .putExtra("IMAGE_SAVE_PATH", outputPath)
                .putExtra("output", Uri.fromFile(new File(outputPath)));
        activity.startActivityForResult(intent, requestCode);
    }
}
