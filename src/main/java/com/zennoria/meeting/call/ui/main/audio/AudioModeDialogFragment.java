/*
 * Shows a bottom dialog that switches the meeting between auto mode and host mode. When the view
 * is created it fetches the activity's MeetingViewModel, marks the option that matches isHostMode
 * as selected, and wires the click handlers. Each option changes host mode only if it differs from
 * the current value, then dismisses. Cancel just dismisses. Every dismissal uses
 * dismissAllowingStateLoss, so a click after the state has been saved does not throw.
 */
package com.zennoria.meeting.call.ui.main.audio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.galvonex.utils.ViewUtils;
import com.zennoria.meeting.call.R;
import com.zennoria.meeting.call.databinding.MeetingDialogModeBinding;
import com.zennoria.meeting.call.ui.MeetingViewModel;
import com.zennoria.meeting.call.ui.main.MeetingModelBottomDialogFragment;

public class AudioModeDialogFragment extends MeetingModelBottomDialogFragment {
    public static final String TAG = "AudioModeDialogFragment";
    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return inflateBinding(inflater, container);
    }

    public MeetingDialogModeBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment machinery attaches the returned root view
        // itself.
        return MeetingDialogModeBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTheme() {
        return R.style.MeetingFcu1NavigationDialogStyle;
    }

    public static AudioModeDialogFragment newInstance() {
        return new AudioModeDialogFragment();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // meetingViewModel must be assigned here, before the selection state and click handlers
        // below read it.
        meetingViewModel = MeetingViewModel.get(getActivity());

        ((MeetingDialogModeBinding) getBinding()).autoLayout.setSelected(!meetingViewModel.isHostMode());
        ((MeetingDialogModeBinding) getBinding()).hostLayout.setSelected(meetingViewModel.isHostMode());

        // The handler is attached to the option's icon view only, not to the whole layout.
        ViewUtils.setClickListener(((MeetingDialogModeBinding) getBinding()).autoLayout.getIconView(), new ViewUtils.ClickListener() {
            @Override
            public void onClick() {
                // setHostMode is called only on an actual change, so picking the current mode just
                // closes the dialog.
                if (meetingViewModel.isHostMode()) {
                    meetingViewModel.setHostMode(false);
                }
                AudioModeDialogFragment.this.dismissAllowingStateLoss();
            }
        });
        ViewUtils.setClickListener(((MeetingDialogModeBinding) getBinding()).hostLayout.getIconView(), new ViewUtils.ClickListener() {
            @Override
            public void onClick() {
                if (!meetingViewModel.isHostMode()) {
                    meetingViewModel.setHostMode(true);
                }
                AudioModeDialogFragment.this.dismissAllowingStateLoss();
            }
        });

        // The cancel control is looked up by id inside the dialog's own view.
        ViewUtils.setChildClickListener(view, R.id.meeting_dialog_mode_cancel, new ViewUtils.ClickListener() {
            @Override
            public void onClick() {
                AudioModeDialogFragment.this.dismissAllowingStateLoss();
            }
        });
    }
}
