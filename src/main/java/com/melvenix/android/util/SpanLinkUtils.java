package com.melvenix.android.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.melvenix.android.ui.view.ColorLinkSpan;

/**
 * Links in text views.
 */
public final class SpanLinkUtils {

    private SpanLinkUtils() {
    }

    /**
     * Shows the text with its first occurrence of linkText as a tappable link in the colour of
     * colorRes; the text shows without a link when it does not hold linkText.
     */
    public static void setClickableText(Context context, TextView textView, SpannableString text, String linkText,
                                        ColorLinkSpan.OnSpanClickListener listener, int colorRes) {
        int start = linkText == null ? -1 : text.toString().indexOf(linkText);
        if (start >= 0) {
            text.setSpan(new ColorLinkSpan(linkText, context.getResources().getColor(colorRes), listener),
                    start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }
}
