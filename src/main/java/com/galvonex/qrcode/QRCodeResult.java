/*
 * Carries one decode result: the decoded text, the raw bytes behind it and the code's format.
 */
package com.galvonex.qrcode;

/**
 * Result类
 */
public class QRCodeResult {
    private byte[] rawBytes;
    private final String text;
    private final QRCodeFormat codeFormat;
    
    public QRCodeResult(String text, byte[] rawBytes, QRCodeFormat codeFormat) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.codeFormat = codeFormat;
    }
    
    public byte[] getRawBytes() {
        return rawBytes;
    }
    
    public String getText() {
        return text;
    }
    
    public QRCodeFormat getCodeFormat() {
        return codeFormat;
    }
    
    /**
     * Returns the enum constant's name, such as "QR_CODE"; it throws if the result was built with
     * a null format.
     */
    public String getFormat() {
        return codeFormat.name();
    }
}
