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
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getInt("title"));
        if (args.getSerializable("processType") == ProcessType.SINGLE) {
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder.create();
    }

    public static class Builder {
        private final Bundle args = new Bundle();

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
            return fragment;
        }
    }
}
