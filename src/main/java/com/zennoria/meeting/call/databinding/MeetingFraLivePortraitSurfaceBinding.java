/*
 * Looks up the avatar image, debug text and video container inside a FrameLayout root and keeps
 * them in final fields, so callers reach each view without repeated findViewById calls. inflate
 * builds the view tree from the layout resource and hands it to bind. bind either returns an
 * instance with every field set or throws, and because the constructor is private no instance
 * exists with a null child field.
 */
package com.zennoria.meeting.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.ui.widget.VideoViewContainer;

public final class MeetingFraLivePortraitSurfaceBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView avatar;

    public final TextView debug;

    public final VideoViewContainer videoContainer;

    @Override
    public View getRoot() {
        return getRootView();
    }

    private MeetingFraLivePortraitSurfaceBinding(FrameLayout rootView, ImageView avatar, TextView debug, VideoViewContainer videoContainer) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.debug = debug;
        this.videoContainer = videoContainer;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static MeetingFraLivePortraitSurfaceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, with
        // attachToParent false so it is not attached here. Attaching is done explicitly below, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.meeting_fra_live_portrait_surface, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MeetingFraLivePortraitSurfaceBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the id just
        // searched, so the exception names the first missing view in lookup order. For example, if
        // avatar is found but debug is not, the message names the debug id and videoContainer is
        // never searched.
        missingId:
        {
            id = R.id.meeting_fra_live_portrait_surface_avatar;
            ImageView avatar = rootView.findViewById(id);
            if (avatar == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_surface_debug;
            TextView debug = rootView.findViewById(id);
            if (debug == null) {
                break missingId;
            }
            id = R.id.meeting_fra_live_portrait_surface_vvc;
            VideoViewContainer videoContainer = rootView.findViewById(id);
            if (videoContainer == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, so a root of another type fails with
            // ClassCastException even when every child exists.
            return new MeetingFraLivePortraitSurfaceBinding((FrameLayout) rootView, avatar, debug, videoContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
