package com.galvonex.filemanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files: compressing, naming and telling the media store of them.
 */
public final class FileManager {

    private FileManager() {
    }

    /**
     * Writes the picture as a JPEG of quality 80 into dir under its own name; the path written,
     * or the given path when it can't be read as a picture.
     */
    public static String compressImage(String path, String dir) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    /** A picture's file name from a timestamp. */
    public static String generateFileName(String timestamp) {
        return "IMG_" + timestamp + ".jpg";
    }

    /** Tells the media store of the file at path, so galleries show it. */
    public static void cleanup(String path, String mimeType, MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(MelvenixApplication.getContext(), new String[]{path},
                mimeType == null ? null : new String[]{mimeType}, listener);
    }
}
