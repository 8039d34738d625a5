package com.galvonex.utils.helper;

import android.net.Uri;

import com.melvenix.android.util.UrlUtils;

/**
 * Builds the server address of a file by its id: the big or the plain download, for an app.
 */
public final class YzjRemoteUrlAssembler {

    public enum DownloadType {
        NONE, BIG
    }

    private YzjRemoteUrlAssembler() {
    }

    /** An id that already is an http(s) address is returned as it is. */
    public static String assemble(String fileId, DownloadType type, String appName) {
        if (fileId != null && (fileId.startsWith("http://") || fileId.startsWith("https://"))) {
            return fileId;
        }
        Uri.Builder builder = Uri.parse(UrlUtils.buildUrl("docrest/file/downloadfile/" + fileId)).buildUpon();
        if (type == DownloadType.BIG) {
            builder.appendQueryParameter("big", "true");
        }
        if (appName != null) {
            builder.appendQueryParameter("appName", appName);
        }
        return builder.build().toString();
    }
}
