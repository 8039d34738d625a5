package com.zennoria.meeting.call.ui.share.screen;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.request.ShareScreenModel;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.share.ShareLandTopControl;
import com.zennoria.meeting.sdk.basis.manager.MeetingSdkManager;

/**
 * Shows a shared screen: start binds the share's stream to the fragment's surface (in landscape,
 * not vertical, under the top bar that turns it back to portrait), release unbinds it.
 */
public class ShareScreenPresenter {
    private final MeetingViewModel viewModel;
    private final Fragment fragment;
    private final SurfaceView surface;
    private final boolean vertical;
    private final ShareScreenModel model;

    public ShareScreenPresenter(MeetingViewModel viewModel, Fragment fragment, View view, boolean vertical,
                                ShareScreenModel model) {
        this.viewModel = viewModel;
        this.fragment = fragment;
        this.surface = view.findViewById(R.id.meeting_fra_share_screen_surface);
        this.vertical = vertical;
        this.model = model;
        if (!vertical) ShareLandTopControl.attach(viewModel, (ViewGroup) view, 0);
    }

    public void start() {
        MeetingSdkManager.getInstance().setupVideoWithMode(surface, model.getUid(), viewModel.getRenderMode(model.getUid()), false);
    }

    public void release() {
        MeetingSdkManager.getInstance().setupVideo(null, model.getUid(), false);
    }
}
