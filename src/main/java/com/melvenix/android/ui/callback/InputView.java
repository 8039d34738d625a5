/*
 * Receives error and hint strings for an input; ChatView extends it.
 */
package com.melvenix.android.ui.callback;

public interface InputView {

    void showInputError(String msg);

    void showInputHint(String hint);
}
