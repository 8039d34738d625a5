/*
 * Declares a view binding whose getRoot returns the RecyclerView currently held in its private
 * rootView field.
 */
package com.zennoria.meeting.call.databinding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class MeetingVsVideoRecognizeBinding implements ViewBinding {
    private RecyclerView rootView;

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }
}
