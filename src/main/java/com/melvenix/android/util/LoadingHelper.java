package com.melvenix.android.util;

import android.app.Dialog;

/**
 * The one loading dialog the app shows at a time.
 */
public class LoadingHelper {

    private static final LoadingHelper instance = new LoadingHelper();

    private Dialog dialog;

    public static LoadingHelper getInstance() {
        return instance;
    }

    public void showLoading(android.content.Context context, String message) {
        release();
        android.app.ProgressDialog progress = new android.app.ProgressDialog(context);
        progress.setMessage(message);
        progress.setCancelable(false);
        progress.show();
        dialog = progress;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissLoading() {
        release();
    }

    /**
     * Dismisses the dialog, if one is showing, and forgets it.
     */
    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
