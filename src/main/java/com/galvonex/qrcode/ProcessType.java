package com.galvonex.qrcode;

/**
 * What kind of code a decoder looks for.
 */
public enum ProcessType {
    BAR_CODE,
    QR_CODE
}
