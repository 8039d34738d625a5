package com.galvonex.im.chat.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

/**
 * An image loaded into a message's text, drawn as the drawable it wraps.
 */
public class RichDrawable extends DrawableWrapper {
    public RichDrawable(Drawable drawable) {
        super(drawable);
    }
}
