package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public final class MeetingItemMainGuestBinding implements ViewBinding {
    private RatioRelativeLayout rootView;

    @Override
    public View getRoot() {
        // Returns the same object as getRootView, widened from RatioRelativeLayout to View.
        return getRootView();
    }

    public RatioRelativeLayout getRootView() {
        return rootView;
    }
}
