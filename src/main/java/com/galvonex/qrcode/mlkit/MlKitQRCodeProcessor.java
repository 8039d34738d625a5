/*
 * Decodes barcodes with ML Kit, turning a camera frame or a Bitmap into a QRCodeResult before
 * returning. Each decode builds a scanner for the ProcessType, runs it on the image and waits for
 * the task. It takes the first barcode found, maps its ML Kit format to QRCodeFormat, then closes
 * the scanner. A null result means nothing readable was found, the scan failed, or the task was
 * canceled.
 */
package com.galvonex.qrcode.mlkit;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;
import com.galvonex.qrcode.ProcessType;
import com.galvonex.qrcode.QRCodeFormat;
import com.galvonex.qrcode.QRCodeProcessor;
import com.galvonex.qrcode.QRCodeResult;

import java.util.List;

public class MlKitQRCodeProcessor implements QRCodeProcessor {
	/**
	 * BAR_CODE gets the 1D scanner and QR_CODE the 2D one; any other type, null included, scans
	 * every format.
	 */
	private BarcodeScanner createScanner(ProcessType type) {
		BarcodeScanner scanner = null;
		if (type == ProcessType.BAR_CODE) {
			scanner = createBarCodeScanner();
		} else if (type == ProcessType.QR_CODE) {
			scanner = createQrScanner();
		} else {
			scanner = createDefaultScanner();
		}
		
		return scanner;
	}
	
	private BarcodeScanner createDefaultScanner() {
		BarcodeScannerOptions options =
				new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS).build();
		// Get a BarcodeScanner instance from a BarcodeScannerOptions object.
		return BarcodeScanning.getClient(options);
	}
	
	/**
	 * Data Matrix is accepted next to QR, so a QR_CODE scan can also return a DATA_MATRIX result.
	 */
	private BarcodeScanner createQrScanner() {
		BarcodeScannerOptions options =
				new BarcodeScannerOptions.Builder().setBarcodeFormats(Barcode.FORMAT_QR_CODE, Barcode.FORMAT_DATA_MATRIX).build();
		
		return BarcodeScanning.getClient(options);
	}
	
	/**
	 * ITF and UPC-E are not in this list, so a BAR_CODE scan never returns them, though the
	 * default scanner can.
	 */
	private BarcodeScanner createBarCodeScanner() {
		BarcodeScannerOptions options =
				new BarcodeScannerOptions.Builder().setBarcodeFormats(
						Barcode.FORMAT_CODABAR,
						Barcode.FORMAT_UPC_A,
						Barcode.FORMAT_EAN_8,
						Barcode.FORMAT_EAN_13,
						Barcode.FORMAT_CODE_39,
						Barcode.FORMAT_CODE_93,
						Barcode.FORMAT_CODE_128).build();
		
		return BarcodeScanning.getClient(options);
	}
	
	@Override
	public QRCodeResult decode(ProcessType type, byte[] imgData, int width, int height, CameraHolder cameraHolder) {
		// The frame buffer must be NV21 and match width and height, and it is read with no
		// rotation; cameraHolder is not used.
		return decodeImage(type, InputImage.fromByteArray(
				imgData,
				width,
				height,
				0,
				ImageFormat.NV21));
	}
	
	@Override
	public QRCodeResult decode(ProcessType type, Bitmap bitmap) {
		return decodeImage(type, InputImage.fromBitmap(bitmap, 0));
	}
	
	private QRCodeResult decodeImage(ProcessType type, InputImage image) {
		BarcodeScanner scanner = createScanner(type);
		QRCodeResult qrCodeResult = null;
		if (scanner != null) {
			
			Task<List<Barcode>> task = scanner.process(image);
			// Busy-wait until the scan task finishes or is canceled
			while (!task.isCanceled()) {
				if (task.isComplete()) {
					// A failed task is treated like an empty scan rather than throwing.
					List<Barcode> barcodes = task.isSuccessful() ? task.getResult() : null;
					if (barcodes != null && !barcodes.isEmpty()) {
						// Only the first barcode is used, and one with an empty raw value produces
						// no result even if it has raw bytes.
						Barcode barcode = barcodes.get(0);
						String rawValue = barcode.getRawValue();
						byte[] bytes = barcode.getRawBytes();
						int format = barcode.getFormat();
						if (!TextUtils.isEmpty(rawValue)) {
							qrCodeResult = new QRCodeResult(rawValue, bytes, toCodeFormat(format));
						}
					}
					break;
				}
			}
			scanner.close();
		}
		return qrCodeResult;
	}
	
	/**
	 * Any ML Kit format code not listed, including FORMAT_UNKNOWN, maps to QRCodeFormat.UNKNOWN.
	 */
	private QRCodeFormat toCodeFormat(int format) {
		switch (format) {
			case Barcode.FORMAT_CODE_39:
				return QRCodeFormat.CODE_39;
			case Barcode.FORMAT_CODE_93:
				return QRCodeFormat.CODE_93;
			case Barcode.FORMAT_CODE_128:
				return QRCodeFormat.CODE_128;
			case Barcode.FORMAT_CODABAR:
				return QRCodeFormat.CODABAR;
			case Barcode.FORMAT_DATA_MATRIX:
				return QRCodeFormat.DATA_MATRIX;
			case Barcode.FORMAT_EAN_8:
				return QRCodeFormat.EAN_8;
			case Barcode.FORMAT_EAN_13:
				return QRCodeFormat.EAN_13;
			case Barcode.FORMAT_ITF:
				return QRCodeFormat.ITF;
			case Barcode.FORMAT_QR_CODE:
				return QRCodeFormat.QR_CODE;
			case Barcode.FORMAT_UPC_A:
				return QRCodeFormat.UPC_A;
			case Barcode.FORMAT_UPC_E:
				return QRCodeFormat.UPC_E;
			case Barcode.FORMAT_PDF417:
				return QRCodeFormat.PDF_417;
			case Barcode.FORMAT_AZTEC:
				return QRCodeFormat.AZTEC;
			case Barcode.FORMAT_UNKNOWN:
			default:
				return QRCodeFormat.UNKNOWN;
		}
	}
	
	@Override
	public String getName() {
		return "FirebaseQRCodeProcessor";
	}
}
