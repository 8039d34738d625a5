/*
 * A ViewBinding whose root is a single TextView: getRootLayout returns it typed as TextView, and
 * getRoot delegates to it and returns it as a View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class MeetingCallItemBinding implements ViewBinding {
    private TextView rootView;

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    @NonNull
    public TextView getRootLayout() {
        return rootView;
    }
}
