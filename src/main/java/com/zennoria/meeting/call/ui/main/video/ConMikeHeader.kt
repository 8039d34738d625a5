package com.zennoria.meeting.call.ui.main.video

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zennoria.meeting.call.databinding.MeetingMainHeaderBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel

/**
 * The header above the guest tiles: the user on the microphone (the first one, else the first
 * user) at the given height; a click opens that user in the full video view.
 */
class ConMikeHeader(activity: FragmentActivity, private val fullVideoView: FullVideoView) : FrameLayout(activity) {

    private val binding = MeetingMainHeaderBinding.inflate(LayoutInflater.from(activity), this, true)
    private var speaker: MeetingUserStatusModel? = null

    init {
        setOnClickListener { speaker?.let { fullVideoView.show(it, this) } }
    }

    fun bindViewModel(meetingViewModel: MeetingViewModel, owner: LifecycleOwner, height: Int) {
        // The list's own params are kept (they tie the view to its holder); only the height changes.
        val params = layoutParams
        if (params == null) {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        } else {
            params.height = height
            requestLayout()
        }
        meetingViewModel.getMeetingLiveData().getUserStatusModelsLiveData().observe(owner) { users ->
            speaker = users.firstOrNull { it.isConMike() } ?: users.firstOrNull()
            binding.nameText.text = speaker?.getPersonName() ?: ""
        }
    }
}
