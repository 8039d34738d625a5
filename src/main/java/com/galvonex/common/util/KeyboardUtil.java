/*
 * Shows and hides the soft keyboard through InputMethodManager. The activity variants act on the
 * currently focused view and do nothing when no view has focus. The view variants act on the given
 * view directly, and showKeyboard(View) requests focus first.
 */
package com.galvonex.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an activity's focused view.
 */
public class KeyboardUtil {
    public static void showKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Focuses the view and raises the keyboard on it. */
    public static void showKeyboard(View view) {
        // The keyboard attaches to the focused view, so focus comes first.
        view.requestFocus();
        imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Works from any attached view, since only its window token is needed.
     */
    public static void hideKeyboard(View view) {
        ((android.view.inputmethod.InputMethodManager) view.getContext()
                .getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        // isAcceptingText reports whether an input connection is active, which approximates
        // keyboard visibility rather than measuring it.
        return imm(activity).isAcceptingText();
    }

    private static InputMethodManager imm(android.content.Context activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
