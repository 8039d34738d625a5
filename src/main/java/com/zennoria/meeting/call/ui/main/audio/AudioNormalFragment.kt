package com.zennoria.meeting.call.ui.main.audio

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zennoria.meeting.call.ui.MeetingViewModel

/** The audio meeting's main screen: the meeting's title. */
class AudioNormalFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance() = AudioNormalFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                gravity = Gravity.CENTER
                text = MeetingViewModel.get(activity).title
            }
}
