/*
 * Exposes a SlideApplyLayout root through the ViewBinding contract. getRoot returns the same
 * object as the typed getRootView, only widened to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.ui.widget.SlideApplyLayout;

public final class MeetingItemApplyBinding implements ViewBinding {
    private SlideApplyLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public SlideApplyLayout getRootView() {
        return rootView;
    }
}
