/*
 * Declares a view binding whose getRoot returns the FrameLayout held in its private rootView
 * field.
 */
package com.zennoria.meeting.call.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingWindowFileActionBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
