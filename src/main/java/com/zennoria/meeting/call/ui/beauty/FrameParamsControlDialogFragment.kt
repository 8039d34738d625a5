/*
 * Shows a frame-rate slider bound to the camera config from MeetingManager. It displays the
 * current rate and writes each accepted slider value straight back with setFrameRate. When no
 * camera config exists, the slider has no listener, and the label and progress are left as the
 * layout defines them.
 */
package com.zennoria.meeting.call.ui.beauty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogFrameControlBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment

class FrameParamsControlDialogFragment : MeetingBottomBindingFragment<MeetingDialogFrameControlBinding>() {

    companion object Factory {
        fun create(): FrameParamsControlDialogFragment {
            return FrameParamsControlDialogFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingDialogFrameControlBinding {
        return MeetingDialogFrameControlBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MeetingManager.getInstance().getCameraConfig()?.let { cameraConfig ->
            binding.value.text = ResUtils.formatString(R.string.meeting_frame_control_params_format, cameraConfig.getFrameRate())
            // The progress is set before the listener is attached, so restoring the current rate
            // does not call setFrameRate.
            binding.seekBar.progress = cameraConfig.getFrameRate()
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only 1 through 30 is accepted. Progress 0, or anything above 30 that the
                    // layout allows, leaves both the label and the configured rate at their last
                    // accepted value.
                    if (progress in 1..30) {
                        binding.value.text = ResUtils.formatString(R.string.meeting_frame_control_params_format, progress)
                        cameraConfig.setFrameRate(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }
    }
}
