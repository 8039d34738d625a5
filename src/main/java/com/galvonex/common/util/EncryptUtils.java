/*
 * Computes a file's MD5 digest by streaming it in 8 KB chunks, and renders the 16 bytes as 32
 * upper-case hex characters. A null file, a missing file or any read failure gives an empty
 * string.
 */
package com.galvonex.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of files as hex text.
 */
public final class EncryptUtils {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /**
     * The MD5 of the file in upper-case hex, or "" when it can't be read.
     */
    public static String encryptMD5File2String(File file) {
        if (file == null) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            byte[] digest = md.digest();
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // High nibble first. The & 0xF undoes sign extension, so byte 0xAB (-85) gives 'A'
                // then 'B'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0xF];
                out[i * 2 + 1] = HEX[digest[i] & 0xF];
            }
            return new String(out);
        } catch (IOException | NoSuchAlgorithmException e) {
            // Callers cannot tell an unreadable file from a null one; both yield "".
            return "";
        }
    }
}
