/*
 * Turns the download callbacks of GifLoadRequest into one fraction for a ProgressListener:
 * onProgress passes bytes over total, onDownloaded passes 1, and the connecting and delivered
 * events do nothing.
 */
package com.galvonex.mediapicker.widget;

import com.bumptech.glide.request.target.Target;
import com.melvenix.android.integration.GifLoadRequest;

public class ProgressTarget<Z> extends GifLoadRequest<String, Z> {
    public interface ProgressListener {
        void onLoading(float percent);
    }

    private ProgressListener listener;

    public ProgressTarget(Target<Z> parent, ProgressListener listener) {
        super(parent);
        this.listener = listener;
    }

    @Override
    protected void onProgress(long bytesTransfered, long total) {
        if(this.listener != null) {
            // The float division does not throw when total is zero; it yields Infinity or NaN
            // instead.
            this.listener.onLoading(bytesTransfered*1.0f / total);
        }
    }

    @Override
    protected void onDownloaded() {
        if(this.listener != null) {
            this.listener.onLoading(1);
        }
    }

    @Override
    protected void onConnecting() {
        //ignore currently
    }

    @Override
    public float getGranularityPercentage() {
        return 0.1f;
    }

    @Override
    protected void onDelivered() {
        //ignore currently
    }
}
