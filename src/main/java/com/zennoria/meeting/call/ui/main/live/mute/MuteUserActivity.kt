/*
 * Shows the users who are muted in the meeting and lets the host lift a single mute or flip the
 * mute-all switch. Clicks go to MuteUserViewModel, which calls the room API. Results come back
 * through three LiveData streams: one replaces the whole list, one drops a single unmuted user,
 * and one sets the switch. mutedUsers is the list handed to BannedAdapter, so each edit here is
 * followed by a matching adapter notification.
 */
package com.zennoria.meeting.call.ui.main.live.mute

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogVsBanBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

/**
 * 已经被禁言列表，以及解除禁言操作
 */
class MuteUserActivity : ChildMeetingActivity<MuteUserViewModel, MeetingDialogVsBanBinding>() {

    val mutedUsers: MutableList<MeetingUserStatusModel> = mutableListOf()

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MuteUserActivity::class.java))
        }
    }

    override fun getContentLayoutRes() = R.layout.meeting_dialog_vs_ban

    override fun getTitleRes() = R.string.meeting_live_set_ban

    override fun createBinding(view: View) = MeetingDialogVsBanBinding.bind(view)

    override fun getModelClass() = MuteUserViewModel::class.java

    override fun setupViews() {
        ViewUtils.onClick(binding.mute) {
            viewModel.requestToggleMuteAll()
        }

        //unmuted
        val bannedAdapter = BannedAdapter(this, mutedUsers, object : BannedAdapter.OnUnMuteListener {
            override fun onUnMuteClick(meetingUserStatusModel: MeetingUserStatusModel) {
                viewModel.setUserMuted(meetingUserStatusModel.userId, false)
            }
        })
        binding.recyclerView.adapter = bannedAdapter

        viewModel.getUsersLiveData()
            .observeData(this) {
                mutedUsers.clear()
                mutedUsers.addAll(it)
                bannedAdapter.notifyDataSetChanged()
                updateEmptyState()
            }

        viewModel.getUnmutedUserIdLiveData().observeData(this) { userId ->
            mutedUsers.forEachIndexed { index, muteModel ->
                if (muteModel.userId == userId) {
                    // Only the first row with a matching userId is removed. Returning at once
                    // stops the loop from running on over the list it just shortened. An id that
                    // is not in the list changes nothing.
                    mutedUsers.removeAt(index)
                    bannedAdapter.notifyItemRemoved(index)
                    updateEmptyState()
                    return@observeData
                }
            }
        }

        viewModel.getMuteAllLiveData().observeData(this) { isMuteAll ->
            binding.mute.setSwitchCheck(isMuteAll)
        }

        // Loading starts only after the adapter and the observers exist, so the first result lands
        // in the list.
        viewModel.loadMutedUsers()
    }

    private fun updateEmptyState() {
        // INVISIBLE rather than GONE keeps the view's layout space when the list is empty.
        binding.muted.visibility = if (mutedUsers.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

}
