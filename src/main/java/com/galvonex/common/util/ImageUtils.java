/*
 * Turns an image's EXIF orientation tag into a rotation in degrees, using the platform
 * ExifInterface.
 */
package com.galvonex.common.util;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Facts read from image files.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** The rotation the picture's EXIF orientation asks for: 0, 90, 180 or 270 degrees. */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag reads as normal, which gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations also map to 0, so only pure rotations are
                // reported.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file likewise yields 0.
            return 0;
        }
    }
}
