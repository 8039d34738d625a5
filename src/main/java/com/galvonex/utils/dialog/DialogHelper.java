package com.galvonex.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's two-button dialogs. A null button text leaves that button out; a button closes
 * the dialog and then calls its listener, if any, with the button's view.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static AlertDialog showDialog(Context context, String title, String message,
                                         String leftText, MyDialogBase.OnButtonClickListener leftListener,
                                         String rightText, MyDialogBase.OnButtonClickListener rightListener) {
        return showDialog(context, title, message, leftText, leftListener, rightText, rightListener, true, true);
    }

    public static AlertDialog showDialog(Context context, String title, String message,
                                         String leftText, MyDialogBase.OnButtonClickListener leftListener,
                                         String rightText, MyDialogBase.OnButtonClickListener rightListener,
                                         boolean cancelable, boolean canceledOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        if (leftText != null) {
            builder.setNegativeButton(leftText, null);
        }
        if (rightText != null) {
            builder.setPositiveButton(rightText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        bind(dialog, DialogInterface.BUTTON_NEGATIVE, leftListener);
        bind(dialog, DialogInterface.BUTTON_POSITIVE, rightListener);
        return dialog;
    }

    private static void bind(AlertDialog dialog, int which, MyDialogBase.OnButtonClickListener listener) {
        android.widget.Button button = dialog.getButton(which);
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onBtnClick(v);
            }
        });
    }

    /** True when no dialog or popup can be shown on the activity: it is null, finishing or destroyed. */
    public static boolean isActivityInvalid(android.app.Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** True when the context is an activity that is finishing or destroyed. */
    public static boolean isContextDestroyed(android.content.Context context) {
        return context instanceof android.app.Activity && isActivityInvalid((android.app.Activity) context);
    }

    /** A waiting dialog for the activity with the message, not shown yet. */
    public static com.melvenix.android.util.V9LoadingDialog createLoadingDialog(android.app.Activity activity, String message) {
        return new com.melvenix.android.util.V9LoadingDialog(activity, message);
    }
}
