/*
 * Exposes a RelativeLayout root through the ViewBinding contract, with getRoot returning whatever
 * the typed getRootView accessor holds.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class MeetingFraShareFileBinding implements ViewBinding {
    private RelativeLayout rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RelativeLayout getRootView() {
        return rootView;
    }
}
