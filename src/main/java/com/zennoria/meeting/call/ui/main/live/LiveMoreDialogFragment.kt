/*
 * Bottom "more" dialog of a live meeting that fills three function slots according to the viewer's
 * role. onViewCreated checks isHost first and then whether the viewer's status is connected. It
 * binds file share, share, settings or attendee actions to firstFunction, secondFunction and
 * thirdFunction to match. Each bind helper sets a click listener that opens an activity or
 * triggers a share and then dismisses the dialog, and the binding comes from createBinding, which
 * inflateBinding forwards to.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingDialogLiveMoreBinding
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.main.MeetingModelBottomDialogFragment
import com.zennoria.meeting.call.ui.main.audio.AudioModeDialogFragment
import com.zennoria.meeting.call.ui.main.live.setting.SettingActivity
import com.zennoria.meeting.call.ui.widget.MeetingBottomFunctionView

/**
 * Description：直播-更多 */
class LiveMoreDialogFragment : MeetingModelBottomDialogFragment<MeetingDialogLiveMoreBinding>() {
    companion object {
        val TAG: String = AudioModeDialogFragment::class.java.simpleName
        fun newInstance(): LiveMoreDialogFragment {
            return LiveMoreDialogFragment()
        }
    }


    fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding? {

        return createBinding(inflater, container)
    }

    override fun getTheme(): Int {
        return MeetingResourceIds.MeetingResources.MeetingFcu1NavigationDialogStyle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is bound while the fragment has no context, so the slots stay as the layout
        // inflated them.
        context?.let {
            when {
                // Order matters here: isHost is tested before isConnected, so a host who is also
                // connected gets the host set of file share, share and settings.
                meetingViewModel.isHost() -> {
                    bindFileShare((binding as MeetingDialogLiveMoreBinding).firstFunction)
                    bindShare((binding as MeetingDialogLiveMoreBinding).secondFunction)
                    bindSettings((binding as MeetingDialogLiveMoreBinding).thirdFunction)
                }
                // Connected non-hosts get the attendee list in place of settings.
                meetingViewModel.getMyStatus().isConnected() -> {
                    bindFileShare((binding as MeetingDialogLiveMoreBinding).firstFunction)
                    bindAttendee((binding as MeetingDialogLiveMoreBinding).secondFunction)
                    bindShare((binding as MeetingDialogLiveMoreBinding).thirdFunction)
                }
                else -> {
                    (binding as MeetingDialogLiveMoreBinding).firstFunction.visibility = View.GONE
                    (binding as MeetingDialogLiveMoreBinding).space.visibility = View.GONE
                    // With the first slot and its spacer hidden, all other viewers see only
                    // attendee and share.
                    bindAttendee((binding as MeetingDialogLiveMoreBinding).secondFunction)
                    bindShare((binding as MeetingDialogLiveMoreBinding).thirdFunction)
                }
            }
        }


    }

    /**
     * Unlike the other helpers, this one sets no text or icon, so the slot shows whatever the
     * layout defines.
     */
    private fun bindFileShare(fileShareBtn: MeetingBottomFunctionView) {
        ViewUtils.setClickListener(
            fileShareBtn
        ) {
            // Every click handler here starts its target first and then calls
            // dismissAllowingStateLoss, which does not fail if the fragment state has already been
            // saved.
            ShareFileListActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    private fun bindSettings(settingsBtn: MeetingBottomFunctionView) {
        settingsBtn.setText(MeetingResourceIds.StringRes.meeting_function_set)
        settingsBtn.setImageResource(MeetingResourceIds.DrawableRes.set_linear)
        ViewUtils.setClickListener(
            settingsBtn
        ) {
            SettingActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    private fun bindShare(shareBtn: MeetingBottomFunctionView) {
        shareBtn.setText(MeetingResourceIds.StringRes.meeting_function_share)
        shareBtn.setImageResource(MeetingResourceIds.DrawableRes.share1_linear)
        ViewUtils.setClickListener(
            shareBtn
        ) {
            val meetingViewModel = meetingViewModel
            // Sharing goes through the social view-model adapter of meetingViewModel instead of
            // opening an activity.
            meetingViewModel.getSocialViewModelAdapter().share()
            dismissAllowingStateLoss()
        }
    }

    private fun bindAttendee(attendeeBtn: MeetingBottomFunctionView) {
        attendeeBtn.setText(MeetingResourceIds.StringRes.meeting_function_attendee)
        attendeeBtn.setImageResource(MeetingResourceIds.DrawableRes.team_linear)
        ViewUtils.setClickListener(
            attendeeBtn
        ) {
            LiveAttendeeActivity.start(activity!!)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Inflates with attachToParent set to false, leaving it to the caller to attach the view to
     * its container.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingDialogLiveMoreBinding {
        // The result is cast back to MeetingDialogLiveMoreBinding wherever binding is used
        // above.
        return MeetingDialogLiveMoreBinding.inflate(inflater, container, false
        )
    }
}
