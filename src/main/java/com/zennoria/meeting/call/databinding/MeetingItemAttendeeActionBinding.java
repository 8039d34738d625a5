/*
 * Exposes a FrameLayout root through ViewBinding, with getRoot returning the typed getRootView
 * value widened to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingItemAttendeeActionBinding implements ViewBinding {
    private FrameLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public FrameLayout getRootView() {
        return rootView;
    }
}
