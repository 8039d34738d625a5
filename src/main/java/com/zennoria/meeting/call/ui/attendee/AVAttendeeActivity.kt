/*
 * Shows the attendee list of an audio/video meeting as two swipeable pages, joined and not joined,
 * with a tab strip bound to the pager. After the base setup runs, the activity observes three
 * streams from its view model. The joined and uncommitted counts rewrite the two tab labels. Each
 * share item is handed back to the view model's share call along with this activity.
 */
package com.zennoria.meeting.call.ui.attendee

import android.app.Activity
import android.content.Intent
import android.view.View
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingVsAvAttendeeBinding
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator

/**
 * 文件描述：音视频会议参会成员列表页面
 * 自带TabLayout的ViewPager
 */
class AVAttendeeActivity : BaseAttendeeActivity<MeetingVsAvAttendeeBinding>() {

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AVAttendeeActivity::class.java))
        }
    }

    override fun createBinding(inflated: View): MeetingVsAvAttendeeBinding {
        return MeetingVsAvAttendeeBinding.bind(inflated)
    }

    override fun getTitleRes(): Int = R.string.meeting_attendee

    override fun getContentLayoutRes(): Int = R.layout.meeting_vs_av_attendee

    override fun setupViews() {
        super.setupViews()
        binding.viewPager.adapter = MeetingMemberPagerAdapter(supportFragmentManager)
        // Tabs are built from the adapter's page titles, and indices 0 and 1 line up with the
        // online and offline pages the adapter creates in that order.
        binding.tabLayout.setupWithViewPager(binding.viewPager, true)
        viewModel.joinedCount.observe(this, this::updateJoinedTitle)
        viewModel.uncommittedCount.observe(this, this::updateUncommittedTitle)
        viewModel.shareItem.observe(this, this::handleShareItem)
    }

    private fun updateJoinedTitle(count: Int) {
        binding.tabLayout.getTabAt(0)?.text =
            ResUtils.getString(R.string.meeting_attendee_joined, count)
    }

    private fun updateUncommittedTitle(count: Int) {
        binding.tabLayout.getTabAt(1)?.text =
            ResUtils.getString(R.string.meeting_attendee_uncommitted, count)
    }

    private fun handleShareItem(shareItem: ShareCoordinator.ShareItem) {
        viewModel.share(shareItem, this)
    }
}
