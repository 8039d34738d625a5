/*
 * Wraps an inflated LinearLayout row and its name TextView. inflate builds the row and passes it
 * to bind, which fails fast if the name view is absent.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

public final class MeetingItemAudioBinding implements ViewBinding {
    private LinearLayout rootView;

    public final TextView nameText;

    private MeetingItemAudioBinding(LinearLayout rootView, TextView nameText) {
        this.rootView = rootView;
        this.nameText = nameText;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static MeetingItemAudioBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. With attachToParent true the row is added
        // through addView, so parent must then be non-null.
        View root = inflater.inflate(R.layout.meeting_item_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingItemAudioBinding bind(View rootView) {
        // Searched anywhere under the root. A null result throws a NullPointerException whose
        // message carries the id's resource name rather than its integer value.
        TextView nameText = rootView.findViewById(R.id.meeting_item_audio_name);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.meeting_item_audio_name)));
        }
        // Requires a LinearLayout root; any other type throws ClassCastException even after the
        // name check has passed.
        return new MeetingItemAudioBinding((LinearLayout) rootView, nameText);
    }
}
