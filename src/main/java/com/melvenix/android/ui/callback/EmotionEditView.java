/*
 * Receives import progress counts, hint and error messages, a replacement list of
 * EmotionEditListItem entries, and requests to clear emotions or hide the panel.
 */
package com.melvenix.android.ui.callback;

import com.melvenix.android.ui.entity.EmotionEditListItem;

import java.util.List;

public interface EmotionEditView {

    void updateProgress(int curImportCount, int totalImportCount, boolean forceVisible);

    void showEmotionHint(String msg);

    void showEmotionError(String error);

    void clearEmotions();

    void setEmotions(List<EmotionEditListItem> list);

    void hideEmotionPanel();
}
