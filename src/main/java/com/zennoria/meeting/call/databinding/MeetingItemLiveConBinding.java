/*
 * Exposes a RelativeLayout root through ViewBinding. getRoot returns whatever the typed
 * getRootView accessor holds, widened to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingItemLiveConBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
