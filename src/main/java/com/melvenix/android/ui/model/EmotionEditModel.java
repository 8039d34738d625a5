package com.melvenix.android.ui.model;

/**
 * The emotion edit screen's data: the user's custom emotions.
 */
public class EmotionEditModel {

    public int getEmotionCount() {
        return CustomEmotionModel.load().length();
    }
}
