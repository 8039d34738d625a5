/*
 * Binds a layout that exposes nothing but its LinearLayout root. inflate produces the view from
 * the layout resource and bind wraps it without searching for children.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingItemAudioMoreGuestBinding implements ViewBinding {
    private LinearLayout rootView;

    private MeetingItemAudioMoreGuestBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static MeetingItemAudioMoreGuestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only shapes the root's layout params at this step. The explicit addView below
        // attaches the root when requested, so parent cannot be null then.
        View root = inflater.inflate(R.layout.meeting_item_audio_more_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingItemAudioMoreGuestBinding bind(View rootView) {
        // With no lookups, bind cannot raise the missing-view error. A root that is not a
        // LinearLayout fails the cast with ClassCastException.
        return new MeetingItemAudioMoreGuestBinding((LinearLayout) rootView);
    }
}
