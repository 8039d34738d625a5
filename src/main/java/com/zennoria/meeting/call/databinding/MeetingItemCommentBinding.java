/*
 * Exposes a RoundTextView that forms the entire layout through ViewBinding. getRoot widens the
 * typed getRootView result to View.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;

public final class MeetingItemCommentBinding implements ViewBinding {
    private RoundTextView rootView;

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RoundTextView getRootView() {
        return rootView;
    }
}
