package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Stand-in for ML Kit's barcode scanner (ML Kit's decoder is an Android native library that does
 * not load on the JVM).
 */
public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);

    /** The stand-in's scanners hold nothing native, so there is nothing to release. */
    default void close() {
    }
}
