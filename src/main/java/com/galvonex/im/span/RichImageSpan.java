package com.galvonex.im.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

/**
 * An image inside a message's text, by file id; type 0 is the placeholder, 1 the loaded image.
 */
public class RichImageSpan extends ImageSpan {
    private final String fileId;
    private final int type;

    public RichImageSpan(Drawable drawable, String fileId, int type, TextView textView) {
        super(drawable);
        this.fileId = fileId;
        this.type = type;
    }

    public String getFileId() {
        return fileId;
    }

    public int getType() {
        return type;
    }
}
