/*
 * Small-window mic indicator for one participant: updateMicState swaps the mic icon and progress
 * bar depending on whether the user has audio, and updateVolumeProgress refreshes just the level
 * from a VolumeMap keyed by uid.
 */
package com.zennoria.meeting.call.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLySmallVolumeBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.main.VolumeMap

/**
 * 小窗口会议音量显示
 */
class SmallMeetingVolumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val volumeBinding: MeetingLySmallVolumeBinding

    init {
        volumeBinding = MeetingLySmallVolumeBinding.bind(
            inflate(
                context,
                MeetingResourceIds.LayoutRes.meeting_ly_small_volume, this
            )
        )
    }

    /**
     * Use this when the audio state may have changed; without audio the progress bar is hidden and
     * no volume is read.
     */
    fun updateMicState(model: MeetingUserStatusModel, smoot: Boolean, volumeMap: VolumeMap) {
        if (model.isHadAudio) {
            volumeBinding.volumeProgress.visibility = VISIBLE
            volumeBinding.volumeIcon.setImageResource(MeetingResourceIds.DrawableRes.meeting_con_mike_on)
            updateVolumeProgress(model, smoot, volumeMap)
        } else {
            volumeBinding.volumeProgress.hide()
            volumeBinding.volumeIcon.setImageResource(MeetingResourceIds.DrawableRes.meeting_con_mike_off)
        }
    }

    /**
     * Can be called alone for frequent level updates; it skips users without audio and passes
     * smoot straight to setProgressSmooth.
     */
    fun updateVolumeProgress(model: MeetingUserStatusModel, smoot: Boolean, volumeMap: VolumeMap) {
        if (model.isHadAudio) {
            volumeBinding.volumeProgress.setProgressSmooth(volumeMap.getVolume(model.uid), smoot)
        }
    }
}
