/*
 * Receives a detail title and text to display, and a request to hide the keyboard.
 */
package com.melvenix.android.ui.callback;

public interface DetailView {

    void showDetailTitle(String str);

    void showDetailText(String str);

    void hideKeyboard();
}
