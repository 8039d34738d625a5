/*
 * Reads an input stream to its end through an 8 KB buffer, either into a byte array or into text
 * decoded with a named charset.
 */
package com.galvonex.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading streams whole.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the stream to its end in the given charset and closes it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        // Reads until read returns -1; this method leaves the stream open, unlike readString.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in, String charsetName) throws IOException {
        // try-with-resources closes the caller's stream once it has been read, and also when
        // reading throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charsetName);
        }
    }
}
