package com.galvonex.web.client;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Asks the user whether to go on to a page whose certificate failed; the answer goes to the
 * callback once.
 */
public final class SslErrorPrompt {

    private SslErrorPrompt() {
    }

    public static void show(Context context, String url, int primaryError, final Callback callback) {
        new AlertDialog.Builder(context)
                .setTitle("Certificate error")
                .setMessage("The certificate of " + url + " is not trusted (error " + primaryError + "). Continue?")
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.proceed())
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.cancel())
                .setOnCancelListener(d -> callback.cancel())
                .show();
    }

    public interface Callback {
        void proceed();

        void cancel();
    }
}
