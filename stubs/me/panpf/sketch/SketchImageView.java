package me.panpf.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import me.panpf.sketch.decode.ImageAttrs;
import me.panpf.sketch.drawable.GifFramesDrawable;
import me.panpf.sketch.request.DisplayListener;
import me.panpf.sketch.request.DisplayOptions;
import me.panpf.sketch.request.ErrorCause;
import me.panpf.sketch.request.ImageFrom;

/**
 * Stand-in for the Sketch image library's image view (not served on Maven Central): an ImageView
 * that shows a local image file (file:// uri), a GIF animated when the options say so, or a
 * drawable resource, and tells its display listener how it went. Zooming is only remembered.
 */
public class SketchImageView extends ImageView {

    private final DisplayOptions options = new DisplayOptions();
    private DisplayListener displayListener;
    private boolean zoomEnabled;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This value is only stored; unlike Sketch, no zoom gestures are turned on.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setDisplayListener(DisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /**
     * Unlike Sketch, which loads and decodes on background threads and accepts remote uris, this
     * stub reads and decodes the file synchronously on the calling thread and handles local file
     * paths only.
     */
    public void displayImage(String uri) {
        if (displayListener != null) {
            displayListener.onStarted();
        }
        Drawable drawable = null;
        ImageAttrs attrs = null;
        try {
            byte[] data = Files.readAllBytes(new File(Uri.parse(uri).getPath()).toPath());
            boolean gif = data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F';
            if (gif && options.isDecodeGifImage()) {
                drawable = GifFramesDrawable.decode(getResources(), data);
            } else {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                drawable = bitmap == null ? null : new BitmapDrawable(getResources(), bitmap);
            }
            if (drawable != null) {
                attrs = new ImageAttrs(gif ? "image/gif" : "image/*",
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        } catch (IOException | RuntimeException e) {
            drawable = null;
        }
        if (drawable == null) {
            if (displayListener != null) {
                displayListener.onError(ErrorCause.DECODE_FAIL);
            }
            return;
        }
        setImageDrawable(drawable);
        if (displayListener != null) {
            displayListener.onCompleted(drawable, ImageFrom.LOCAL, attrs);
        }
    }

    public void displayResourceImage(int resId) {
        setImageResource(resId);
    }
}
