package com.zennoria.meeting.sdk.basis;

/**
 * Stands in for the meeting media engine's camera settings (the engine can't be had here): the
 * engine-side uid of this device's stream, the frame rate, and the beauty filter with its
 * parameters. It keeps what is set; no camera runs.
 */
public class CameraConfig {
    private String uid;
    private int frameRate = 15;
    private boolean beautyEnabled;
    private BeautyParams beautyParams;

    public String getUid() {
        return uid;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public boolean isBeautyEnabled() {
        return beautyEnabled;
    }

    public BeautyParams getBeautyParams() {
        return beautyParams;
    }

    public void updateBeauty(boolean enabled, BeautyParams params) {
        this.beautyEnabled = enabled;
        this.beautyParams = params;
    }
}
