/*
 * Digests the first signing certificate the package manager reports for this app, using the
 * algorithm each public getter names, and formats the result. hex is also callable on its own for
 * a plain lower-case digest of any bytes.
 */
package com.galvonex.common.util;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.melvenix.android.config.MelvenixApplication;

import java.security.MessageDigest;

/**
 * Digests of the app's signing certificate, in upper-case hex with colons; empty when the package
 * has no signature.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String getMd5() {
        return digest("MD5");
    }

    public static String getSha1() {
        return digest("SHA-1");
    }

    public static String getSha256() {
        return digest("SHA-256");
    }

    private static String digest(String algorithm) {
        try {
            Signature[] signatures = MelvenixApplication.getContext().getPackageManager().getPackageInfo(
                    MelvenixApplication.getContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is digested; any further ones are not looked at.
            String hex = hex(algorithm, signatures[0].toByteArray());
            // Upper-cases the digits and puts a colon after each pair except the last, so "ab12cd"
            // becomes "AB:12:CD".
            return hex.toUpperCase().replaceAll("(..)(?!$)", "$1:");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                // %02x keeps two digits per byte with a leading zero, and a negative byte prints
                // as its unsigned value, so -1 gives "ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
