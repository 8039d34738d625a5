/*
 * Wraps the root LinearLayout of the act_meeting_scheme layout as a ViewBinding; inflate creates
 * the binding and sets rootView, which both getters then return.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class ActMeetingSchemeBinding implements ViewBinding {
    private LinearLayout rootView;

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public static ActMeetingSchemeBinding inflate(@NonNull LayoutInflater inflater) {
        ActMeetingSchemeBinding binding = new ActMeetingSchemeBinding();
        // A null parent means the root gets no layout params from a container, and the cast throws
        // ClassCastException if the layout root is not a LinearLayout.
        binding.rootView = (LinearLayout) inflater.inflate(R.layout.act_meeting_scheme, null, false);
        return binding;
    }
}
