package me.panpf.sketch.request;

import android.graphics.drawable.Drawable;

import me.panpf.sketch.decode.ImageAttrs;

/**
 * Stand-in for the Sketch image library's display listener (not served on Maven Central): told
 * when a SketchImageView starts showing an image, shows it, fails or is cancelled.
 */
public interface DisplayListener {

    void onStarted();

    void onCompleted(Drawable drawable, ImageFrom imageFrom, ImageAttrs imageAttrs);

    void onError(ErrorCause cause);

    void onCanceled(CancelCause cause);
}
