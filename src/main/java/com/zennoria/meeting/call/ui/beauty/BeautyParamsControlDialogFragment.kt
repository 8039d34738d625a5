/*
 * Lets the user adjust face-beauty settings during a meeting and pushes each change to the camera
 * config from MeetingManager. On open, the controls are loaded from the current camera config. A
 * change to any slider or to the contrast choice builds a fresh BeautyParams with buildParams and
 * sends it through applyParams. The enable checkbox sends its own state together with the current
 * params. If no camera config exists, the controls stay unconnected and nothing is applied.
 */
package com.zennoria.meeting.call.ui.beauty

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogBeautyControlBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment
import com.zennoria.meeting.sdk.basis.BeautyParams

class BeautyParamsControlDialogFragment : MeetingBottomBindingFragment<MeetingDialogBeautyControlBinding>() {

    companion object Factory {
        fun create(): BeautyParamsControlDialogFragment {
            return BeautyParamsControlDialogFragment()
        }
    }

    /**
     * One listener is shared by the three sliders, because any slider change rebuilds all four
     * values from the current UI state. It rebuilds them whether or not the user moved the slider,
     * so a programmatic progress change after setup also applies.
     */
    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val params = buildParams()
            showParams(params)
            applyParams(params)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingDialogBeautyControlBinding {
        return MeetingDialogBeautyControlBinding.inflate(inflater, container, false)
    }

    /**
     * The progress values and contrast button are set before any listener is attached. This keeps
     * the initial restore from calling updateBeauty again with the values it just read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These labels are formatted with fixed numbers, not with the loaded params.
        binding.lighteningText.text = ResUtils.formatString(R.string.meeting_beauty_control_lightening, 0.8f)
        binding.smoothnessText.text = ResUtils.formatString(R.string.meeting_beauty_control_smoothness, 0.6f)
        binding.rednessText.text = ResUtils.formatString(R.string.meeting_beauty_control_redness, 0.4f)
        MeetingManager.getInstance().getCameraConfig()?.let {
            binding.enableCheckBox.isChecked = it.isBeautyEnabled()
            it.getBeautyParams()?.let {
                // Levels are stored as floats and shown as integer percentages on the slider, so a
                // smoothnessLevel of 0.55 becomes progress 55. The conversion truncates, so 0.559
                // also becomes 55.
                binding.lighteningSeekBar.progress = (100 * it.lighteningLevel).toInt()
                binding.smoothnessSeekBar.progress = (100 * it.smoothnessLevel).toInt()
                binding.rednessSeekBar.progress = (100 * it.rednessLevel).toInt()
                // Any contrast value other than 0 or 2 falls back to the normal button, matching
                // the default of 1 in buildParams.
                when (it.lighteningContrastLevel) {
                    0 -> binding.contrastLowButton.isChecked = true
                    2 -> binding.contrastHighButton.isChecked = true
                    else -> binding.contrastNormalButton.isChecked = true
                }
                showParams(it)
            }
            binding.enableCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                it.updateBeauty(isChecked, buildParams())
            }
            // Unlike the sliders, a contrast change applies the new params without refreshing
            // valueText.
            binding.contrastGroup.setOnCheckedChangeListener { group, checkedId ->
                applyParams(buildParams())
            }
            binding.lighteningSeekBar.setOnSeekBarChangeListener(seekBarListener)
            binding.smoothnessSeekBar.setOnSeekBarChangeListener(seekBarListener)
            binding.rednessSeekBar.setOnSeekBarChangeListener(seekBarListener)
        }
    }

    private fun showParams(params: BeautyParams) {
        binding.valueText.text = ResUtils.formatString(R.string.meeting_beauty_control_params_format, params.lighteningLevel, params.smoothnessLevel, params.rednessLevel)
    }

    private fun applyParams(params: BeautyParams) {
        MeetingManager.getInstance().getCameraConfig()?.updateBeauty(binding.enableCheckBox.isChecked, params)
    }

    /**
     * Reverses the mapping used on load: progress 80 becomes a level of 0.8. The checked contrast
     * button becomes 0 for low, 2 for high, and 1 otherwise.
     */
    private fun buildParams(): BeautyParams {
        val contrastLevel = when {
            binding.contrastLowButton.isChecked -> 0
            binding.contrastHighButton.isChecked -> 2
            else -> 1
        }
        return BeautyParams(contrastLevel, binding.lighteningSeekBar.progress / 100f, binding.smoothnessSeekBar.progress / 100f, binding.rednessSeekBar.progress / 100f)
    }
}
