/*
 * Exposes a TextView that is itself the whole layout root through the ViewBinding contract, with
 * getRoot delegating to getRootView.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class MeetingItemActionBinding implements ViewBinding {
    private TextView rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public TextView getRootView() {
        return rootView;
    }
}
