/*
 * Binds the portrait meeting screen: top and bottom control layouts, a RecyclerView, two ViewStub
 * placeholders and the RelativeLayout root itself. inflate builds the tree and delegates to bind,
 * which checks the five looked-up children in order and throws for the first one that is missing.
 * The ViewStub fields keep referring to the placeholders, and an inflated stub is replaced in the
 * hierarchy, so after inflation these fields no longer point at the visible content.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.MeetingBottomControlLayout;
import com.zennoria.meeting.call.ui.widget.MeetingTopControlLayout;

public final class MeetingFraPortraitNormalBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final MeetingBottomControlLayout bottomControl;

    /**
     * Not a separate child. bind sets it to the root itself, so contentLayout and getRootView()
     * return the same object.
     */
    public final RelativeLayout contentLayout;

    public final RecyclerView recyclerView;

    public final MeetingTopControlLayout topControl;

    /**
     * A ViewStub costs no layout until it is inflated. Once inflated it removes itself from the
     * parent, and the inflated content takes its place.
     */
    public final ViewStub videoStub;

    public final ViewStub recognizeStub;

    @Override
    public View getRoot() {
        return getRootView();
    }

    private MeetingFraPortraitNormalBinding(RelativeLayout rootView, MeetingBottomControlLayout bottomControl, RelativeLayout contentLayout, RecyclerView recyclerView, MeetingTopControlLayout topControl, ViewStub videoStub, ViewStub recognizeStub) {
        this.rootView = rootView;
        this.bottomControl = bottomControl;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.topControl = topControl;
        this.videoStub = videoStub;
        this.recognizeStub = recognizeStub;
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    public static MeetingFraPortraitNormalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only to build the root's layout params here. The root is attached below
        // only when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.meeting_fra_portrait_normal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingFraPortraitNormalBinding bind(View rootView) {
        int id;
        // A failed lookup leaves id at the id just searched and breaks to the throw. For example,
        // if bottomControl and recyclerView are found but topControl is missing, the message names
        // the top control id and neither stub is searched.
        missingId:
        {
            id = R.id.meeting_fra_portrait_normal_bottom_control;
            MeetingBottomControlLayout bottomControl = rootView.findViewById(id);
            if (bottomControl == null) {
                break missingId;
            }
            // Taken from the root without a lookup, so it can never trigger the missing-view
            // error. If the root is not a RelativeLayout, this cast throws ClassCastException
            // before recyclerView is searched.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.meeting_fra_portrait_normal_rv;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.meeting_fra_portrait_normal_top_control;
            MeetingTopControlLayout topControl = rootView.findViewById(id);
            if (topControl == null) {
                break missingId;
            }
            id = R.id.meeting_fra_portrait_normal_vs;
            ViewStub videoStub = rootView.findViewById(id);
            if (videoStub == null) {
                break missingId;
            }
            id = R.id.meeting_fra_portrait_normal_vs_recognize;
            ViewStub recognizeStub = rootView.findViewById(id);
            if (recognizeStub == null) {
                break missingId;
            }
            // Both root arguments come from the same view, so rootView and contentLayout hold one
            // object.
            return new MeetingFraPortraitNormalBinding((RelativeLayout) rootView, bottomControl, contentLayout, recyclerView, topControl, videoStub, recognizeStub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
