package com.galvonex.qrcode;

/**
 * The format of a decoded code.
 */
public enum QRCodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, PDF_417, QR_CODE,
    UPC_A, UPC_E, UNKNOWN
}
