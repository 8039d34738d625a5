package com.melvenix.android.ui.entity;

/**
 * One emotion in the emotion edit list.
 */
public class EmotionEditListItem {
}
