/*
 * Receives title and subtitle strings to display.
 */
package com.melvenix.android.ui.callback;

public interface TitleView {

    void showTitleText(String str);

    void showSubtitleText(String str);
}
