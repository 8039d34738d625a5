package com.galvonex.mediapicker.api.builder;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the device's picture picker for a result: one picture, or up to maxCount.
 */
public class MediaPickerBuilder {
    private final Activity activity;
    private int maxCount = 1;
    private boolean singleMode;
    private boolean showOrigin;
    private boolean showCamera;
    private int initialPosition;

    private MediaPickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static MediaPickerBuilder with(Activity activity) {
        return new MediaPickerBuilder(activity);
    }

    public MediaPickerBuilder maxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MediaPickerBuilder singleMode(boolean singleMode) {
        this.singleMode = singleMode;
        return this;
    }

    public MediaPickerBuilder showOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
        return this;
    }

    public MediaPickerBuilder setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public MediaPickerBuilder initialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
        return this;
    }

    public void startForResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, !singleMode && maxCount > 1)
                .putExtra("maxCount", singleMode ? 1 : maxCount)
                .putExtra("showOrigin", showOrigin)
                .putExtra("showCamera", showCamera)
                .putExtra("initialPosition", initialPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}
