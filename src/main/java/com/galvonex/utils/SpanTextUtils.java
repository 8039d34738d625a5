package com.galvonex.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/**
 * Text made ready to show: web addresses in it become links.
 */
public final class SpanTextUtils {

    private SpanTextUtils() {
    }

    public static SpannableString toSpanText(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(span, Linkify.WEB_URLS);
        return span;
    }

    /** The text as a SpannableString; null gives an empty one. */
    public static SpannableString toSpannable(Context context, String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** The drawable of each status emoji key; no emoji icons are bundled yet. */
    public static final java.util.Map<String, Integer> emojiIconMap = new java.util.HashMap<>();
}
