package com.galvonex.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The meeting screens' message dialog: a title and tip; for ProcessType.SINGLE one (sure) button,
 * else a left button that closes it and a right one. The listeners hear which button closed it;
 * one the system recreates without them closes itself.
 */
public class MeetingDialogFragment extends DialogFragment {
    public static final String TAG = "MeetingDialogFragment";

    public enum ProcessType {
        SINGLE
    }

    /** Told when the right (confirm) button is pressed; the dialog closes after. */
    public interface OnRightClickListener {
        void onClick(MeetingDialogFragment dialog);
    }

    /** Told when the single (sure) button is pressed; the dialog closes after. */
    public interface OnSureClickListener {
        void onClick(MeetingDialogFragment dialog);
    }

    private OnSureClickListener onSureClickListener;
    private OnRightClickListener onRightClickListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A dialog the system recreates has lost its listeners: rather than offer a button that
        // does nothing, it closes itself.
        if (savedInstanceState != null && args.getBoolean("listened")) {
            dismissAllowingStateLoss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(text(args, "title"))
                .setMessage(text(args, "tip"));
        if (args.getSerializable("processType") == ProcessType.SINGLE) {
            CharSequence sure = text(args, "sure");
            builder.setPositiveButton(sure != null ? sure : getText(android.R.string.ok),
                    (d, which) -> {
                        if (onSureClickListener != null) onSureClickListener.onClick(this);
                    });
        } else {
            CharSequence left = text(args, "left");
            CharSequence right = text(args, "right");
            builder.setNegativeButton(left != null ? left : getText(android.R.string.cancel), null);
            builder.setPositiveButton(right != null ? right : getText(android.R.string.ok),
                    (d, which) -> {
                        if (onRightClickListener != null) onRightClickListener.onClick(this);
                    });
        }
        setCancelable(!args.getBoolean("disableBack"));
        return builder.create();
    }

    /** The text set under key, as given or from its string resource; null if none was set. */
    private CharSequence text(Bundle args, String key) {
        if (args.containsKey(key + "Text")) {
            return args.getString(key + "Text");
        }
        int resId = args.getInt(key);
        return resId != 0 ? getText(resId) : null;
    }

    public static class Builder {
        private final Bundle args = new Bundle();
        private OnSureClickListener onSureClickListener;
        private OnRightClickListener onRightClickListener;

        public Builder setTitle(int titleResId) {
            args.putInt("title", titleResId);
            return this;
        }

        public Builder setTitle(String title) {
            args.putString("titleText", title);
            return this;
        }

        public Builder setTip(int tipResId) {
            args.putInt("tip", tipResId);
            return this;
        }

        public Builder setTip(String tip) {
            args.putString("tipText", tip);
            return this;
        }

        public Builder setSure(int sureResId) {
            args.putInt("sure", sureResId);
            return this;
        }

        public Builder setSure(String sure) {
            args.putString("sureText", sure);
            return this;
        }

        public Builder setLeft(int leftResId) {
            args.putInt("left", leftResId);
            return this;
        }

        public Builder setRight(int rightResId) {
            args.putInt("right", rightResId);
            return this;
        }

        public Builder setDisableBack(boolean disableBack) {
            args.putBoolean("disableBack", disableBack);
            return this;
        }

        public Builder setProcessType(ProcessType type) {
            args.putSerializable("processType", type);
            return this;
        }

        public Builder setOnSureClickListener(OnSureClickListener listener) {
            onSureClickListener = listener;
            return this;
        }

        public Builder setOnRightClickListener(OnRightClickListener listener) {
            onRightClickListener = listener;
            return this;
        }

        public MeetingDialogFragment create() {
            MeetingDialogFragment fragment = new MeetingDialogFragment();
            args.putBoolean("listened", onSureClickListener != null || onRightClickListener != null);
            fragment.setArguments(args);
            fragment.onSureClickListener = onSureClickListener;
            fragment.onRightClickListener = onRightClickListener;
            return fragment;
        }
    }
}
