package com.galvonex.im;

import android.text.SpannableString;

/**
 * Span helpers for message text.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /** Sets the span on the part of the range that lies inside the text; an empty part gets none. */
    public static void setSpan(SpannableString text, Object what, int start, int end, int flags) {
        int s = Math.max(0, Math.min(start, text.length()));
        int e = Math.max(s, Math.min(end, text.length()));
        if (e > s) {
            text.setSpan(what, s, e, flags);
        }
    }
}
