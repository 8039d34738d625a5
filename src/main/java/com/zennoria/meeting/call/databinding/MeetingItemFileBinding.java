/*
 * Exposes a RoundRelativeLayout root through the ViewBinding contract. getRoot returns the typed
 * getRootView value widened to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundRelativeLayout;

public final class MeetingItemFileBinding implements ViewBinding {
    private RoundRelativeLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RoundRelativeLayout getRootView() {
        return rootView;
    }
}
