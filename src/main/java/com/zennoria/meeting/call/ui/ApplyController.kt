package com.zennoria.meeting.call.ui

import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionAdapter

/**
 * The raised-hand (apply) area of a meeting with apply business: inflated from its stub once
 * attached, shown in portrait and hidden in landscape.
 */
class ApplyController {
    private var applyView: View? = null

    fun attach(activity: FragmentActivity, stub: ViewStub, listener: AttendeeActionAdapter.ActionListener,
               viewModel: MeetingViewModel?) {
        stub.layoutResource = R.layout.meeting_vs_audio_apply
        applyView = stub.inflate()
        onConfigurationChanged(activity.resources.configuration)
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        applyView?.visibility =
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) View.GONE else View.VISIBLE
    }
}
