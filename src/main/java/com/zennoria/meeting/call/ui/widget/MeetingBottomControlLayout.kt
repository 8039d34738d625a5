package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The video meeting's bottom bar: microphone on/off, camera on/off and hang up. A button shows
 * selected while its device is on.
 */
class MeetingBottomControlLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val micButton: View
    private val cameraButton: View
    private val handOffButton: View

    init {
        inflate(context, R.layout.meeting_ly_bottom_control, this)
        micButton = findViewById(R.id.meeting_ly_bottom_control_mic)
        cameraButton = findViewById(R.id.meeting_ly_bottom_control_camera)
        handOffButton = findViewById(R.id.meeting_ly_bottom_control_hand_off)
    }

    fun bindFragment(meetingViewModel: MeetingViewModel, fragment: Fragment) {
        val owner = fragment.viewLifecycleOwner
        meetingViewModel.statusHolder().micStatusData().observe(owner) { micButton.isSelected = it == 1 }
        meetingViewModel.meetingState.cameraOpenedData.observe(owner) { cameraButton.isSelected = it == true }
        micButton.setOnClickListener { meetingViewModel.switchMic() }
        cameraButton.setOnClickListener {
            meetingViewModel.meetingState.cameraOpenedData.value = meetingViewModel.meetingState.cameraOpenedData.value != true
        }
        handOffButton.setOnClickListener { meetingViewModel.handOff() }
    }
}
