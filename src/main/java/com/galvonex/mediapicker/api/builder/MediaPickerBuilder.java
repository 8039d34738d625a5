package com.galvonex.mediapicker.api.builder;

import android.app.Activity;

/**
 * Opens the app's media picker for a result: one picture, or up to maxCount; the picked files come
 * back as BMediaFiles under EXTRA_MEDIA_PICK_DATA.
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

    /** Opens the media picker (the screen of the route "cloudhub://mediapicker") with these options. */
    public void startForResult(int requestCode) {
        com.galvonex.mediapicker.picker.builder.MediaPickerBuilder.with(activity)
                .setMediaType(0)
                .setSingleMode(singleMode)
                .setMaxCount(singleMode ? 1 : maxCount)
                .setShowOriginal(showOrigin)
                .setShowCamera(showCamera)
                .setStartPosition(initialPosition)
                .startForResult(requestCode);
    }
}
