package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Delegates to getRootLayout, so both accessors always return the same root object.
 */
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
}
