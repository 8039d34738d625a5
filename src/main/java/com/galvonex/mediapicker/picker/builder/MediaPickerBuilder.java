package com.galvonex.mediapicker.picker.builder;

import android.app.Activity;
import android.content.Intent;

import com.galvonex.mediapicker.bean.BMediaFile;
import com.galvonex.router.ServiceRouter;

import java.util.ArrayList;

/**
 * Builds the media picker's Intent from the options set and starts it for a result. The picker
 * screen is the one registered for the route "cloudhub://mediapicker".
 */
public class MediaPickerBuilder {
    public static final String ROUTE = "cloudhub://mediapicker";

    private final Activity activity;
    /**
     * Serves only as a holder of extras; start passes on just its extras, not the Intent itself.
     */
    private final Intent intent = new Intent();

    private MediaPickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static MediaPickerBuilder with(Activity activity) {
        return new MediaPickerBuilder(activity);
    }

    /**
     * Same as with.
     */
    public static MediaPickerBuilder from(Activity activity) {
        return with(activity);
    }

    public MediaPickerBuilder setSingleMode(boolean singleMode) {
        intent.putExtra("single_mode", singleMode);
        return this;
    }

    /**
     * Same as start.
     */
    public void startForResult(int requestCode) {
        start(requestCode);
    }

    public MediaPickerBuilder setMediaType(int mediaType) {
        intent.putExtra("media_type", mediaType);
        return this;
    }

    public MediaPickerBuilder setMaxCount(int maxCount) {
        intent.putExtra("max_count", maxCount);
        return this;
    }

    public MediaPickerBuilder setSpanCount(int spanCount) {
        intent.putExtra("span_count", spanCount);
        return this;
    }

    /**
     * Stored as a Serializable list, so each element has to be serializable, as BMediaFile is.
     */
    public MediaPickerBuilder setSelectedFiles(ArrayList<BMediaFile> files) {
        intent.putExtra("selected_files", files);
        return this;
    }

    public MediaPickerBuilder setPreviewOnly(boolean previewOnly) {
        intent.putExtra("preview_only", previewOnly);
        return this;
    }

    public MediaPickerBuilder setStartPosition(int position) {
        intent.putExtra("start_position", position);
        return this;
    }

    public MediaPickerBuilder setShowOriginal(boolean show) {
        intent.putExtra("show_original", show);
        return this;
    }

    public MediaPickerBuilder setShowCamera(boolean show) {
        intent.putExtra("show_camera", show);
        return this;
    }

    public MediaPickerBuilder setShowVideo(boolean show) {
        intent.putExtra("show_video", show);
        return this;
    }

    /** Starts the picker screen for a result; nothing happens when no picker is registered. */
    public void start(int requestCode) {
        // intentOf gets the collected extras for the route. A null answer means no screen is
        // registered for it, and the call then does nothing.
        Intent picker = ServiceRouter.intentOf(activity, ROUTE, intent.getExtras());
        if (picker != null) {
            activity.startActivityForResult(picker, requestCode);
        }
    }
}
