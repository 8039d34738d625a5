/*
 * Exposes a ConstraintLayout root through ViewBinding. getRoot delegates to getRootView and widens
 * its typed result to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeetingItemShareFileBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
