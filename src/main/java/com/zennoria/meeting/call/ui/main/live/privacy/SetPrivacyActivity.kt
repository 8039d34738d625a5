/*
 * Lets the host choose between two privacy modes and turn forwarding and connect display on or off
 * for the meeting. Clicks only send requests through SetPrivacyViewModel. The controls change when
 * the view model republishes the settings after a request succeeds, so a failed request leaves
 * them as they were.
 */
package com.zennoria.meeting.call.ui.main.live.privacy

import android.app.Activity
import android.content.Intent
import android.view.View
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogVsPrivacyBinding
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class SetPrivacyActivity : ChildMeetingActivity<SetPrivacyViewModel, MeetingDialogVsPrivacyBinding>() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SetPrivacyActivity::class.java))
        }
    }

    override fun getContentLayoutRes() = R.layout.meeting_dialog_vs_privacy

    override fun getTitleRes() = R.string.meeting_live_set_privacy

    override fun createBinding(view: View) = MeetingDialogVsPrivacyBinding.bind(view)

    override fun getModelClass() = SetPrivacyViewModel::class.java

    override fun setupViews() {
        ViewUtils.onClick(binding.lookAll) {
            viewModel.setPrivacyMode(true)
        }
        ViewUtils.onClick(binding.lookLink) {
            viewModel.setPrivacyMode(false)
        }
        ViewUtils.onClick(binding.forward) {
            viewModel.toggleForward()
        }
        ViewUtils.onClick(binding.apply) {
            viewModel.toggleDisplayConnect()
        }

        viewModel.getPrivacyLiveData().observeData(this) {
            binding.lookAll.setSelectCheck(it.isOpen())
            binding.lookLink.setSelectCheck(it.isOpen().not())
            // A null or any nonzero value shows the switch on, and only 0 shows it off. This
            // matches the view model's toggle, which turns null or nonzero into 0.
            val isForward = it.forward == null || it.forward != 0
            binding.forward.setSwitchCheck(isForward)
            val isPrivacy = it.displayConnect == null || it.displayConnect != 0
            binding.apply.setSwitchCheck(isPrivacy)
        }

        viewModel.loadPrivacy()
    }
}
