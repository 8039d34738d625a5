/*
 * Binds a layout whose single exposed view is its LinearLayout root. inflate builds it from the
 * layout resource and passes it to bind, which only wraps it.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingItemAudioNoConMikeBinding implements ViewBinding {
    private LinearLayout rootView;

    private MeetingItemAudioNoConMikeBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static MeetingItemAudioNoConMikeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params but does not attach. addView below attaches
        // the root only for attachToParent true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.meeting_item_audio_no_con_mike, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingItemAudioNoConMikeBinding bind(View rootView) {
        // Nothing is looked up, so the only way bind fails is a ClassCastException from a root
        // that is not a LinearLayout.
        return new MeetingItemAudioNoConMikeBinding((LinearLayout) rootView);
    }
}
