package com.google.zxing.camera;

/**
 * Stand-in for the camera manager of ZXing's Android scanner app (not served; a device camera).
 * The code only hands it on.
 */
public class CameraManager {
}
