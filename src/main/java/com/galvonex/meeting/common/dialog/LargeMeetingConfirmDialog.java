/*
 * Shows a two-button alert and hands the choice to the one listener: the positive button gives
 * true (ring everyone), the negative gives false (invite silently).
 */
package com.galvonex.meeting.common.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.galvonex.meeting.common.R;

/**
 * Asks, before calling more than 50 people, whether to ring them all or invite them silently.
 */
public class LargeMeetingConfirmDialog {
    public interface ConfirmListener {
        void onConfirm(boolean useDialing);
    }

    private final Activity activity;
    private final ConfirmListener listener;

    public LargeMeetingConfirmDialog(Activity activity, ConfirmListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Each call builds a new dialog; closing it without a button, such as by back, calls the
     * listener with nothing.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.meeting_large_title)
                .setPositiveButton(R.string.meeting_large_dialing, (d, w) -> listener.onConfirm(true))
                .setNegativeButton(R.string.meeting_large_silent, (d, w) -> listener.onConfirm(false))
                .show();
    }
}
