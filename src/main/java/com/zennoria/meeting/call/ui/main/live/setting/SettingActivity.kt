/*
 * Builds a settings screen for an ongoing meeting that links to three sub-screens: title editing,
 * privacy and user muting. Each sub-screen is opened through its own start helper. The base class
 * gets the layout, view model class and toolbar title from the overrides, and gets the binding
 * from createBinding. setupViews then wires the three clicks and keeps the title row's tip in step
 * with the view model's title stream.
 */
package com.zennoria.meeting.call.ui.main.live.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.viewbinding.ViewBinding
import com.galvonex.utils.setOnClick
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingDialogVsSettingBinding
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.main.live.mute.MuteUserActivity
import com.zennoria.meeting.call.ui.main.live.privacy.SetPrivacyActivity
import com.zennoria.meeting.call.ui.main.live.title.SetTitleActivity

class SettingActivity : ChildMeetingActivity<SettingViewModel, MeetingDialogVsSettingBinding>() {

    companion object {

        /**
         * The intent carries no extras, so the title shown here comes from the view model rather
         * than the caller.
         */
        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, SettingActivity::class.java)
            activity.startActivity(intent)
        }

    }

    override fun getContentLayoutRes(): Int {
        return MeetingResourceIds.LayoutRes.meeting_dialog_vs_setting
    }

    override fun getModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun getTitleRes(): Int {
        return MeetingResourceIds.StringRes.meeting_function_set
    }

    fun inflateBinding(inflated: View): MeetingDialogVsSettingBinding {
        return MeetingDialogVsSettingBinding.bind(inflated)
    }

    /**
     * bind only looks up views inside the already inflated view, so the layout returned by
     * getContentLayoutRes must contain this binding's views.
     */
    override fun createBinding(view: View): MeetingDialogVsSettingBinding {
        return inflateBinding(view!!)
    }

    override fun setupViews() {
        binding.title.setOnClick { SetTitleActivity.start(this) }
        binding.privacy.setOnClick { SetPrivacyActivity.start(this) }
        binding.ban.setOnClick { MuteUserActivity.start(this) }
        // Both the initial title seeded by the view model and each later change are shown as the
        // tip on the title row.
        viewModel.meetingTitleLiveData.observeValue(this) {
            binding.title.setTip(it)
        }
    }
}
