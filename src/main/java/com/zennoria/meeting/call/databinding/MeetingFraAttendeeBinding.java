/*
 * Inflates or wraps the attendee layout and exposes its five child views as fields. inflate always
 * inflates without attaching, adds the view to parent only when asked, and then hands it to bind.
 * bind finds each view by id in a fixed order: the refresh list, the recycler, the host action,
 * the round action and the attendee action. The first missing id ends the chain and is named in
 * the NullPointerException.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.PressAlphaRoundTextView;

/**
 * Holds the views of meeting_fra_attendee: the paged member list and the host's and attendee's
 * action bars under it.
 */
public final class MeetingFraAttendeeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * listView is the SmartRefreshLayout found under the list id, and recyclerView is looked up
     * separately under its own id.
     */
    @NonNull
    public final SmartRefreshLayout listView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView hostAction;

    /**
     * Unlike the other fields, this one keeps the name derived from its id, and it is a
     * PressAlphaRoundTextView rather than a plain TextView.
     */
    @NonNull
    public final PressAlphaRoundTextView meetingFraAttendeeAction;

    @NonNull
    public final TextView attendeeAction;

    private MeetingFraAttendeeBinding(@NonNull LinearLayout rootView, @NonNull SmartRefreshLayout listView,
            @NonNull RecyclerView recyclerView, @NonNull TextView hostAction,
            @NonNull PressAlphaRoundTextView meetingFraAttendeeAction, @NonNull TextView attendeeAction) {
        this.rootView = rootView;
        this.listView = listView;
        this.recyclerView = recyclerView;
        this.hostAction = hostAction;
        this.meetingFraAttendeeAction = meetingFraAttendeeAction;
        this.attendeeAction = attendeeAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingFraAttendeeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from attaching the view, while parent still supplies layout
        // params. addView below does the attaching, so parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.meeting_fra_attendee, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingFraAttendeeBinding bind(@NonNull View rootView) {
        // Each nested check reassigns id before its lookup, so a null anywhere drops out of the
        // nest with id naming that view. For example, a missing host action leaves id at
        // meeting_fra_attendee_host_action, and the message names it.
        int id = R.id.meeting_fra_attendee_list;
        SmartRefreshLayout listView = rootView.findViewById(id);
        if (listView != null) {
            id = R.id.meeting_fra_attendee_rv;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView != null) {
                id = R.id.meeting_fra_attendee_host_action;
                TextView hostAction = rootView.findViewById(id);
                if (hostAction != null) {
                    id = R.id.meeting_fra_attendee_action;
                    PressAlphaRoundTextView action = rootView.findViewById(id);
                    if (action != null) {
                        id = R.id.meeting_fra_attendee_attendee_action;
                        TextView attendeeAction = rootView.findViewById(id);
                        if (attendeeAction != null) {
                            // The root must be a LinearLayout, or the cast throws
                            // ClassCastException.
                            return new MeetingFraAttendeeBinding((LinearLayout) rootView, listView,
                                    recyclerView, hostAction, action, attendeeAction);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
