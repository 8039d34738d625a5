package ru.truba.touchgallery.a;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Stands in for the touch-gallery library's media helper (not served by any registry; the name is
 * the one the callers use): d gives the file path of a video thumbnail by its media store id.
 */
public class a_2 {
    public static String d(Context context, long videoThumbId) {
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Thumbnails.DATA},
                MediaStore.Video.Thumbnails._ID + "=?",
                new String[]{String.valueOf(videoThumbId)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
