/*
 * Packs a list of files into one flat zip archive. Each file is read through one shared buffer and
 * written as an entry named only by its file name. An existing zipFile is replaced.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Writes the files (null entries and folders are passed over) into one archive, each under its
     * own name.
     */
    public static void zip(File[] files, File zipFile) throws IOException {
        // Closing the stream at the end of the try block writes the end of the archive, so the
        // file is a valid zip only after the method returns.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Folders are dropped from the name. Two files with the same name from different
                // folders make putNextEntry throw ZipException on the second one, which ends the
                // whole zip.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
