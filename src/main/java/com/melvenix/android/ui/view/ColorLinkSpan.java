/*
 * A clickable span that paints its text in a fixed colour, underlined only when asked. On a tap it
 * reports a string to the listener: the text given at construction or, when that is null, the
 * characters the span covers in the tapped TextView.
 */
package com.melvenix.android.ui.view;

import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A link in text, drawn in its colour (underlined if asked); a tap hands its text to the listener,
 * or without one the text the span covers.
 */
public class ColorLinkSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onClick(String text);
    }

    private final String text;
    private final int color;
    private final OnSpanClickListener listener;
    private final boolean underline;

    public ColorLinkSpan(String text, int color, OnSpanClickListener listener) {
        this(text, color, listener, false);
    }

    public ColorLinkSpan(String text, int color, OnSpanClickListener listener, boolean underline) {
        this.text = text;
        this.color = color;
        this.listener = listener;
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener a tap does nothing, and the text lookup below is skipped.
        if (listener == null) {
            return;
        }
        String clicked = text;
        // The fallback needs a TextView holding Spanned text. Otherwise clicked stays null and the
        // listener receives null.
        if (clicked == null && widget instanceof TextView && ((TextView) widget).getText() instanceof Spanned) {
            Spanned shown = (Spanned) ((TextView) widget).getText();
            // The span's own start and end give the covered range; for example, a span over 4 to 9
            // yields the five characters from index 4.
            clicked = shown.subSequence(shown.getSpanStart(this), shown.getSpanEnd(this)).toString();
        }
        listener.onClick(clicked);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // Set explicitly, because this override replaces ClickableSpan's default styling and
        // leaves the underline off unless underline is true.
        ds.setUnderlineText(underline);
    }
}
