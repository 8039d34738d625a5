/*
 * Exposes a ConstraintLayout root through the ViewBinding contract. getRoot returns the same
 * object as the typed getRootView accessor.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class MeetingItemRecognizeBinding implements ViewBinding {
    private ConstraintLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }
}
