/*
 * Builds the meeting's bottom bar from a layout and wires it to a MeetingViewModel. The
 * constructor inflates the layout and finds the buttons. bindFragment must be called only once the
 * fragment's view exists, because viewLifecycleOwner throws before then. bindFragment hides the
 * camera and apply buttons according to the meeting model and observes the mic, camera and
 * apply-status data to update selection and text. It also routes each click to the view model, the
 * social adapter or the more dialog.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.video.VideoMoreDialogFragment

/**
 * The meeting's bottom bar: microphone on/off, camera on/off (meetings with video), raise or lower
 * the hand (meetings with applications to speak), invite, more and hang up. A device button shows
 * selected while its device is on.
 */
class MeetingBottomControlLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val micButton: View
    private val cameraButton: View
    private val applyButton: TextView
    private val handOffButton: View

    init {
        inflate(context, R.layout.meeting_ly_bottom_control, this)
        micButton = findViewById(R.id.meeting_ly_bottom_control_mic)
        cameraButton = findViewById(R.id.meeting_ly_bottom_control_camera)
        applyButton = findViewById(R.id.meeting_ly_bottom_control_apply)
        handOffButton = findViewById(R.id.meeting_ly_bottom_control_hand_off)
    }

    fun bindFragment(meetingViewModel: MeetingViewModel, fragment: Fragment) {
        // Observers are tied to the view's lifecycle, so they stop when the fragment's view is
        // destroyed, not only when the fragment is.
        val owner = fragment.viewLifecycleOwner
        val model = meetingViewModel.getMeetingCtoModel()
        cameraButton.visibility = if (model.isContainVideo) View.VISIBLE else View.GONE
        applyButton.visibility = if (model.containApplyBiz()) View.VISIBLE else View.GONE
        // Mic status 1 selects the button; any other value shows it unselected.
        meetingViewModel.statusHolder().micStatusData().observe(owner) { micButton.isSelected = it == 1 }
        // Comparing with true makes a null camera value read as off.
        meetingViewModel.meetingState.cameraOpenedData.observe(owner) { cameraButton.isSelected = it == true }
        // Status 3: this user's hand is up, so the button lowers it.
        meetingViewModel.getLiveDataModel().getApplyStatusData().observe(owner) {
            applyButton.setText(if (it == 3) R.string.meeting_audio_bottom_cancel_apply else R.string.meeting_audio_bottom_apply)
        }
        micButton.setOnClickListener { meetingViewModel.switchMic() }
        cameraButton.setOnClickListener {
            // The click flips the stored value directly, with null counting as off. So the first
            // tap stores true, and the observer above then selects the button.
            meetingViewModel.meetingState.cameraOpenedData.value = meetingViewModel.meetingState.cameraOpenedData.value != true
        }
        applyButton.setOnClickListener { meetingViewModel.toggleMikeApply() }
        findViewById<View>(R.id.meeting_ly_bottom_control_invite).setOnClickListener {
            // Passing true asks for the online invite list, unless the meeting is live, in which
            // case the live sheet is chosen.
            meetingViewModel.getSocialViewModelAdapter().notifyOperation(true)
        }
        findViewById<View>(R.id.meeting_ly_bottom_control_more).setOnClickListener {
            // The dialog is shown through the parent fragment manager under its TAG.
            VideoMoreDialogFragment().show(fragment.parentFragmentManager, VideoMoreDialogFragment.TAG)
        }
        handOffButton.setOnClickListener { meetingViewModel.handOff() }
    }
}
