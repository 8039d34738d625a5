/*
 * Declares a view binding whose getRoot returns the RelativeLayout currently held in its private
 * rootView field.
 */
package com.zennoria.meeting.call.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingWindowGuideRotateBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
