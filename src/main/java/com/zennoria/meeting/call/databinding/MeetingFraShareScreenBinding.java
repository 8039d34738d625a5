/*
 * Exposes a RelativeLayout root through the ViewBinding contract, with getRoot delegating to the
 * typed getRootView accessor and widening it to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingFraShareScreenBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
