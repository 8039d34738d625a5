/*
 * Deletes everything inside the app's cache directory, going into each folder so its contents are
 * removed before the folder itself.
 */
package com.galvonex.filemanager;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache folder.
 */
public final class CacheCleaner {

    private CacheCleaner() {
    }

    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because a directory can only be deleted once it is empty;
        // failed deletions are ignored.
        file.delete();
    }
}
