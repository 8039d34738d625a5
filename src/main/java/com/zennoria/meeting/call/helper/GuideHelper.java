package com.zennoria.meeting.call.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvenix.android.config.MelvenixApplication;

/**
 * One-time guides of the meeting screens: whether the user has been shown each, kept on the
 * device.
 */
public final class GuideHelper {
    private static final String PREFS = "meeting_guide";
    private static final String KEY_DRAG = "drag_guide_shown";

    private GuideHelper() {
    }

    private static SharedPreferences prefs() {
        return MelvenixApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The hint that a full-screen video can be dragged away. */
    public static boolean isDragGuideShown() {
        return prefs().getBoolean(KEY_DRAG, false);
    }

    public static void markDragGuideShown() {
        prefs().edit().putBoolean(KEY_DRAG, true).apply();
    }
}
