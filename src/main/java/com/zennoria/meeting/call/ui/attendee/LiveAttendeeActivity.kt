/*
 * Shows the attendee list of a live meeting as a single page: it places an OnlineAttendeeFragment
 * into its container and keeps the screen title in step with the joined count from the view model.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogVsAttendeeLiveBinding
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeFragment

class LiveAttendeeActivity
    : BaseAttendeeActivity<MeetingDialogVsAttendeeLiveBinding>() {

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, LiveAttendeeActivity::class.java))
        }
    }

    override fun createBinding(inflated: View): MeetingDialogVsAttendeeLiveBinding {
        return MeetingDialogVsAttendeeLiveBinding.bind(inflated)
    }

    override fun getTitleRes(): Int = R.string.meeting_live_set_title

    override fun getContentLayoutRes(): Int = R.layout.meeting_dialog_vs_attendee_live

    override fun setupViews() {
        // The title starts at 1 so the screen shows a count before the first joinedCount value
        // arrives. updateTitleCount then rewrites it, so a value of 12 formats the same string
        // with 12.
        super.setupViews()
        // 初始化标题，人数为1
        val format = ResUtils.getString(
            R.string.meeting_live_format_attendee_count,
            1
        )
        setTitle(format)
        // Commits even after state is saved, accepting that this fragment swap may be lost on
        // restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.meeting_dialog_attendee_live_fl, OnlineAttendeeFragment.newInstance())
            .commitAllowingStateLoss()
        // 接收参会数更新
        viewModel.joinedCount.observe(this, this::updateTitleCount)
    }

    private fun updateTitleCount(count: Int) {
        val format = ResUtils.getString(
            R.string.meeting_live_format_attendee_count,
            count
        )
        setTitle(format)
    }
}
