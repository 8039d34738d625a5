/*
 * Binds a layout whose root is a FrameLayout. bind looks up the required FullVideoView child by
 * resource id and wraps the root, that video view and a container in an immutable holder. If the
 * child is missing, bind fails with an exception that names the missing id.
 */
package com.zennoria.meeting.call.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zennoria.meeting.call.MeetingResourceIds;
import com.zennoria.meeting.call.ui.main.video.FullVideoView;

public final class MeetingVsVideoFullBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FullVideoView video;

    @NonNull
    public final FrameLayout container;

    private MeetingVsVideoFullBinding(@NonNull FrameLayout rootView,
                                      @NonNull FullVideoView video,
                                      @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.video = video;
        this.container = container;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingVsVideoFullBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break straight to the shared error path, with id
        // still holding the resource that was not found.
        missingId:
        {
            id = MeetingResourceIds.IdRes.meeting_vs_video_full_fvv;
            FullVideoView video = rootView.findViewById(id);
            if (video == null) {
                break missingId;
            }

            // The container is the root itself, so container and rootView refer to the same
            // FrameLayout. A root of any other type fails this cast with a ClassCastException.
            FrameLayout container = (FrameLayout) rootView;

            return new MeetingVsVideoFullBinding((FrameLayout) rootView, video, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
