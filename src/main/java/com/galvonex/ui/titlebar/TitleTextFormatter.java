package com.galvonex.ui.titlebar;

import android.content.Context;

/**
 * Formats a name for a title or a row's title line: a missing name shows as an empty line.
 */
public final class TitleTextFormatter {

    private TitleTextFormatter() {
    }

    public static CharSequence format(Context context, String text) {
        return text == null ? "" : text;
    }
}
