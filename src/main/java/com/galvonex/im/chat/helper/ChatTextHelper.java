package com.galvonex.im.chat.helper;

import android.app.Activity;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Patterns;

import com.melvenix.android.ui.view.ColorLinkSpan;
import com.melvenix.android.util.UrlHandler;

import java.util.regex.Matcher;

/**
 * Text helpers of chat messages.
 */
public final class ChatTextHelper {

    private ChatTextHelper() {
    }

    /**
     * Puts a coloured link span on each web address of the source into the builder (same offsets);
     * a tap hands the address to the listener, or without one opens it.
     */
    public static void applyLinkSpans(final Activity activity, SpannableStringBuilder builder, SpannableString source,
                                      int colorRes, ColorLinkSpan.OnSpanClickListener listener) {
        final ColorLinkSpan.OnSpanClickListener onClick = listener != null ? listener
                : url -> UrlHandler.resolveUrl(activity, url, (resolved, openType, appId) -> UrlHandler.handleUrl(activity, resolved, null));
        Matcher matcher = Patterns.WEB_URL.matcher(source);
        while (matcher.find()) {
            builder.setSpan(new ColorLinkSpan(matcher.group(), activity.getResources().getColor(colorRes), onClick, false),
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The message content as the text to copy; null gives "". */
    public static String getPlainText(String content) {
        return content == null ? "" : content;
    }
}
