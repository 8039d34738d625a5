package com.galvonex.mediapicker.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.galvonex.utils.UriUtils;

import java.io.File;

/**
 * Picture screens.
 */
public final class PictureUtil {

    private PictureUtil() {
    }

    /**
     * Crops the picture at inputPath into outputPath; the result comes back with requestCode. Both
     * files go to the crop app as FileProvider addresses that it may read and write.
     */
    public static void startCrop(Activity activity, String inputPath, String outputPath, int requestCode) {
        Uri output = UriUtils.getUriForFile(activity, new File(outputPath));
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(UriUtils.getUriForFile(activity, new File(inputPath)), "image/*")
                .putExtra("IMAGE_SAVE_PATH", outputPath)
                .putExtra("output", output)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri("output", output));
        activity.startActivityForResult(intent, requestCode);
    }
}
