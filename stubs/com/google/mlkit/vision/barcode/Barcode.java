package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's barcode (ML Kit's decoder is an Android native library that does not load
 * on the JVM): the decoded value, its bytes and its format.
 */
public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_CODE_39 = 2;
    public static final int FORMAT_CODE_93 = 4;
    public static final int FORMAT_CODABAR = 8;
    public static final int FORMAT_DATA_MATRIX = 16;
    public static final int FORMAT_EAN_13 = 32;
    public static final int FORMAT_EAN_8 = 64;
    public static final int FORMAT_ITF = 128;
    public static final int FORMAT_QR_CODE = 256;
    public static final int FORMAT_UPC_A = 512;
    public static final int FORMAT_UPC_E = 1024;
    public static final int FORMAT_PDF417 = 2048;
    public static final int FORMAT_AZTEC = 4096;

    private final String rawValue;
    private final byte[] rawBytes;
    private final int format;

    Barcode(String rawValue, byte[] rawBytes, int format) {
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.format = format;
    }

    public String getRawValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getFormat() {
        return format;
    }
}
