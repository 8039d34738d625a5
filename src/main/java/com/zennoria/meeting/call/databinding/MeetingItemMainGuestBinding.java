/*
 * Binds a RatioRelativeLayout item root and its name TextView. inflate builds the item from the
 * layout resource and delegates to bind, which returns an instance only when the name view is
 * found.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public final class MeetingItemMainGuestBinding implements ViewBinding {
    private RatioRelativeLayout rootView;

    public final TextView nameText;

    private MeetingItemMainGuestBinding(RatioRelativeLayout rootView, TextView nameText) {
        this.rootView = rootView;
        this.nameText = nameText;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    public RatioRelativeLayout getRootView() {
        return rootView;
    }

    public static MeetingItemMainGuestBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for the root's layout params here. The root is attached through
        // addView when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.meeting_item_main_guest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingItemMainGuestBinding bind(View rootView) {
        // The id is kept in a local so the same value drives both the lookup and the error
        // message. If the TextView is absent, the message names it by resource name.
        int id = R.id.meeting_item_main_guest_name;
        TextView nameText = rootView.findViewById(id);
        if (nameText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a RatioRelativeLayout; otherwise this cast throws ClassCastException
        // after the name check has passed.
        return new MeetingItemMainGuestBinding((RatioRelativeLayout) rootView, nameText);
    }
}
