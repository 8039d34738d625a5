package com.galvonex.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

import com.melvenix.client.R;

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

    /** The drawable of each status emoji key, in the order the status screen offers them. */
    public static final java.util.Map<String, Integer> emojiIconMap = new java.util.LinkedHashMap<>();

    static {
        emojiIconMap.put("busy", R.drawable.status_busy);
        emojiIconMap.put("meeting", R.drawable.status_meeting);
        emojiIconMap.put("travel", R.drawable.status_travel);
        emojiIconMap.put("vacation", R.drawable.status_vacation);
    }
}
