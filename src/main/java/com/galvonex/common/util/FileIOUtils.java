package com.galvonex.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writing streams to files.
 */
public final class FileIOUtils {

    private FileIOUtils() {
    }

    /** Writes the whole stream into file (made with its folder) and closes it; false on failure. */
    public static boolean writeFileFromIS(File file, InputStream is) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = is; OutputStream os = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
