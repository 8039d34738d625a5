package com.galvonex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The meeting screens' message dialog: a title and, for ProcessType.SINGLE, one button that
 * closes it.
 */
public class MeetingDialogFragment extends DialogFragment {
    public static final String TAG = "MeetingDialogFragment";

    public enum ProcessType {
        SINGLE
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (args.containsKey("titleText")) {
            builder.setTitle(args.getString("titleText")).setMessage(args.getString("tip"));
        } else {
            builder.setTitle(args.getInt("title"));
        }
        if (onRightClickListener != null) {
            builder.setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, which) -> onRightClickListener.onClick(this));
        }
        if (args.getSerializable("processType") == ProcessType.SINGLE) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }

    /** Told when the right (confirm) button is pressed. */
    public interface OnRightClickListener {
        void onClick(MeetingDialogFragment dialog);
    }

    private OnRightClickListener onRightClickListener;

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnRightClickListener onRightClickListener;

        public Builder setTitle(String title) {
            args.putString("titleText", title);
            return this;
        }

        public Builder setTip(String tip) {
            args.putString("tip", tip);
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener listener) {
            onRightClickListener = listener;
            return this;
        }

        public Builder setTitle(int titleResId) {
            args.putInt("title", titleResId);
            return this;
        }

        public Builder setProcessType(ProcessType type) {
            args.putSerializable("processType", type);
            return this;
        }

        public MeetingDialogFragment create() {
            MeetingDialogFragment fragment = new MeetingDialogFragment();
            fragment.setArguments(args);
            fragment.onRightClickListener = onRightClickListener;
            return fragment;
        }
    }
}
