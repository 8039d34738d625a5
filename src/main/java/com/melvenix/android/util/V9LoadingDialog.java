package com.melvenix.android.util;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small waiting dialog: a spinner and an optional message as its title.
 */
public class V9LoadingDialog extends Dialog {

    public V9LoadingDialog(Context context, String message) {
        super(context);
        setContentView(new ProgressBar(context));
        if (message != null && !message.isEmpty()) {
            setTitle(message);
        }
        setCancelable(false);
    }
}
