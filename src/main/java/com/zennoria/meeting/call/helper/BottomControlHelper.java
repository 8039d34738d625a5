package com.zennoria.meeting.call.helper;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView;
import com.zennoria.meeting.call.ui.widget.RectProgressView;

/**
 * Binds a bottom bar's device buttons to the meeting: the microphone and camera buttons switch
 * their device and show selected while it is on, the microphone's bar shows this user's volume,
 * and the hang-up button (when the bar has one) leaves the meeting.
 */
public final class BottomControlHelper {
    private BottomControlHelper() {
    }

    public static void bind(MeetingViewModel viewModel, LifecycleOwner owner, View handOffButton,
                            MeetingBottomFunctionView cameraButton, MeetingBottomFunctionView micButton,
                            RectProgressView micProgress, View micAction) {
        viewModel.statusHolder().micStatusData().observe(owner, status -> {
            boolean on = status != null && status == 1;
            micButton.setSelected(on);
            if (on) {
                micProgress.setVisibility(View.VISIBLE);
            } else {
                micProgress.hide();
            }
        });
        viewModel.getMeetingLiveData().getVolumeMapData().observe(owner, volumes -> {
            if (volumes != null && micButton.isSelected()) {
                micProgress.setProgressSmooth(
                        volumes.getVolume(MeetingManager.getInstance().getSelfUserId()), true);
            }
        });
        viewModel.getMeetingState().getCameraOpenedData().observe(owner,
                opened -> cameraButton.setSelected(opened != null && opened));
        micAction.setOnClickListener(v -> viewModel.switchMic());
        cameraButton.setOnClickListener(v -> viewModel.getMeetingState().getCameraOpenedData()
                .setValue(!Boolean.TRUE.equals(viewModel.getMeetingState().getCameraOpenedData().getValue())));
        if (handOffButton != null) {
            handOffButton.setOnClickListener(v -> viewModel.handOff());
        }
    }
}
