package com.melvenix.android.integration;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Where downloaded GIFs and pictures are kept: one file per address in the app's cache folder.
 */
public final class GifDownloadCache {

    private GifDownloadCache() {
    }

    /** The cache file for the address (it may not exist yet), or null for no address. */
    public static File getCacheFile(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String name = UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString();
        return new File(new File(context.getCacheDir(), "gif"), name);
    }

    /** Whether the address's file is in the cache. */
    public static boolean isCached(Context context, String url) {
        File file = getCacheFile(context, url);
        return file != null && file.exists();
    }
}
