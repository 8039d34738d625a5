package com.melvenix.android.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link in text, drawn in its colour without an underline; a tap hands its text to the listener.
 */
public class ColorLinkSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onClick(String text);
    }

    private final String text;
    private final int color;
    private final OnSpanClickListener listener;

    public ColorLinkSpan(String text, int color, OnSpanClickListener listener) {
        this.text = text;
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
