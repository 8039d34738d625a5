/*
 * Exposes a LinearLayout root through the ViewBinding contract, with getRoot delegating to the
 * typed getRootView accessor.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingItemBannedBinding implements ViewBinding {
    private LinearLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }
}
