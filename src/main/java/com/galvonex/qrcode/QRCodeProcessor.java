/*
 * Defines a barcode decoder that reads either a raw camera frame with its width and height or a
 * Bitmap, scanning for the code kind chosen by ProcessType. getName labels the implementation.
 */
package com.galvonex.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.camera.CameraManager;

/**
 * 二维码解析器
 */
public interface QRCodeProcessor {
    /**
     * Wraps a CameraManager for decoders that need the camera during a frame decode; the ML Kit
     * decoder ignores it.
     */
    class CameraHolder {
        private CameraManager cameraManager;
        
        public CameraHolder(CameraManager cameraManager) {
            this.cameraManager = cameraManager;
        }
        
        public CameraManager getCameraManager() {
            return cameraManager;
        }
    }
    
    /**
     * 获取二维码解析器名字
     */
    String getName();
    
    /**
     * 二维码
     */
    QRCodeResult decode(ProcessType type, byte[] imgData, int width, int height, CameraHolder cameraHolder);
    
    /**
     * bitmap解析
     */
    QRCodeResult decode(ProcessType type, Bitmap bitmap);
    
}
