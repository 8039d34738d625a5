package com.galvonex.utils.dialog;

import android.view.View;

/**
 * The listener types of the app's dialogs.
 */
public final class MyDialogBase {

    private MyDialogBase() {
    }

    public interface OnButtonClickListener {
        void onBtnClick(View button);
    }

    /**
     * The same listener under its older name.
     */
    public interface OnBtnClickListener extends OnButtonClickListener {
    }
}
