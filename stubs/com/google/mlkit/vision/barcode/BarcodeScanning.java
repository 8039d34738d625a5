/*
 * Decodes with ZXing, unlike ML Kit's own detector: at most one code per image, the rotation
 * ignored, and only bitmaps or NV21 frames; any other image format gives an empty list.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for ML Kit's barcode scanning entry (ML Kit's decoder is an Android native library that
 * does not load on the JVM): its scanners decode with ZXing, on a background thread, for the
 * formats the options ask for.
 */
public class BarcodeScanning {
    private static final int[] MLKIT = {Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93,
            Barcode.FORMAT_CODABAR, Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8,
            Barcode.FORMAT_ITF, Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E,
            Barcode.FORMAT_PDF417, Barcode.FORMAT_AZTEC};
    private static final BarcodeFormat[] ZXING = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
            BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return image -> {
            TaskCompletionSource<List<Barcode>> source = new TaskCompletionSource<>();
            new Thread(() -> source.setResult(decode(options.getBarcodeFormats(), image))).start();
            return source.getTask();
        };
    }

    private static List<Barcode> decode(int formats, InputImage image) {
        List<BarcodeFormat> wanted = new ArrayList<>();
        for (int i = 0; i < MLKIT.length; i++) {
            if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & MLKIT[i]) != 0) {
                wanted.add(ZXING[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        LuminanceSource luminance;
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            luminance = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        } else if (image.getFormat() == ImageFormat.NV21) {
            luminance = new PlanarYUVLuminanceSource(image.getByteArray(), image.getWidth(), image.getHeight(),
                    0, 0, image.getWidth(), image.getHeight(), false);
        } else {
            return new ArrayList<>();
        }
        List<Barcode> barcodes = new ArrayList<>();
        try {
            // ML Kit answers every code it finds in the image, while this reader stops at the
            // first one it decodes.
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(luminance)), hints);
            int format = Barcode.FORMAT_UNKNOWN;
            for (int i = 0; i < ZXING.length; i++) {
                if (ZXING[i] == result.getBarcodeFormat()) format = MLKIT[i];
            }
            barcodes.add(new Barcode(result.getText(), result.getRawBytes(), format));
        } catch (NotFoundException e) {
            // no code in the image: an empty list
        }
        return barcodes;
    }
}
