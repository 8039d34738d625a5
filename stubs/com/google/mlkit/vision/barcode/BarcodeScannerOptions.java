package com.google.mlkit.vision.barcode;

/**
 * Stand-in for ML Kit's scanner options (ML Kit's decoder does not load on the JVM): the formats
 * asked for, as a bit set of Barcode.FORMAT_* (0 for all).
 */
public class BarcodeScannerOptions {
    private final int formats;

    private BarcodeScannerOptions(int formats) {
        this.formats = formats;
    }

    public int getBarcodeFormats() {
        return formats;
    }

    public static class Builder {
        private int formats;

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats = format;
            for (int f : moreFormats) {
                formats |= f;
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(formats);
        }
    }
}
