package com.galvonex.xlog;

import android.content.Context;

import java.io.File;

/**
 * Where the log files lie: one folder per process, named after it, under the log folder.
 */
public final class XlogPaths {

    private XlogPaths() {
    }

    public static String getInternalLogDir(Context context) {
        return new File(context.getFilesDir(), "xlog").getAbsolutePath() + File.separator;
    }

    public static String getExternalLogDir(Context context) {
        File dir = context.getExternalFilesDir("xlog");
        return (dir == null ? getInternalLogDir(context) : dir.getAbsolutePath() + File.separator);
    }
}
