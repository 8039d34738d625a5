/*
 * Binds the comment input bar under a RelativeLayout root: an EditText, like and send buttons, a
 * top divider and a bottom RelativeLayout. bind is the only factory, so the caller passes a view
 * tree that already exists. bind either returns an instance with every field set or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.flyco.roundview.RoundTextView;
import com.galvonex.common.ui.widget.RoundImageView;
import com.zennoria.meeting.call.R;

public final class MeetingIncludeInputCommentBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final RelativeLayout bottomLayout;

    public final EditText inputText;

    public final RoundImageView likeButton;

    public final RoundTextView sendButton;

    /**
     * Typed as plain View, so a view of any class under that id satisfies the lookup.
     */
    public final View topDivider;

    /**
     * Set by bind to the root itself rather than looked up, so it is the same object getRootView
     * returns.
     */
    public final RelativeLayout contentLayout;

    @Override
    public View getRoot() {
        return getRootView();
    }

    private MeetingIncludeInputCommentBinding(RelativeLayout rootView, RelativeLayout bottomLayout, EditText inputText, RoundImageView likeButton, RoundTextView sendButton, View topDivider, RelativeLayout contentLayout) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.inputText = inputText;
        this.likeButton = likeButton;
        this.sendButton = sendButton;
        this.topDivider = topDivider;
        this.contentLayout = contentLayout;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static MeetingIncludeInputCommentBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching, so a break carries the id of the missing
        // view to the throw. For example, if the send button is absent, topDivider is never
        // searched and the exception names the send button id.
        missingId:
        {
            id = R.id.meeting_fra_live_portrait_input_bottom;
            RelativeLayout bottomLayout = rootView.findViewById(id);
            if (bottomLayout == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_input_et;
            EditText inputText = rootView.findViewById(id);
            if (inputText == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_input_like;
            RoundImageView likeButton = rootView.findViewById(id);
            if (likeButton == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_input_send;
            RoundTextView sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_input_top;
            View topDivider = rootView.findViewById(id);
            if (topDivider == null) {
                break missingId;
            }
            // The root is cast only after all five lookups succeed. A root of another type with a
            // missing child therefore reports the missing id rather than a ClassCastException.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            return new MeetingIncludeInputCommentBinding((RelativeLayout) rootView, bottomLayout, inputText, likeButton, sendButton, topDivider, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
