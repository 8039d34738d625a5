/*
 * Declares a view binding whose getRoot returns the ConstraintLayout currently held in its private
 * rootView field.
 */
package com.zennoria.meeting.call.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeetingVsSharePortraitTopBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
