/*
 * Declares a view binding whose getRoot returns the LinearLayout held in its private rootView
 * field.
 */
package com.zennoria.meeting.call.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingWindowGuideFileBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
