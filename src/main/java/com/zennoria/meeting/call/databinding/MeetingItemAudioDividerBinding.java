/*
 * Binds a layout whose only referenced view is its FrameLayout root. inflate creates it from the
 * layout resource and bind wraps it without any child lookups.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingItemAudioDividerBinding implements ViewBinding {
    private FrameLayout rootView;

    private MeetingItemAudioDividerBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static MeetingItemAudioDividerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent only for layout params, not attached. Attachment happens only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.meeting_item_audio_divider, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingItemAudioDividerBinding bind(View rootView) {
        // No child can be missing here, so the only possible failure is a ClassCastException when
        // the root is not a FrameLayout.
        return new MeetingItemAudioDividerBinding((FrameLayout) rootView);
    }
}
