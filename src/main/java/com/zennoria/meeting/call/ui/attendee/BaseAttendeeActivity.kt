/*
 * Shared base for the attendee screens that fixes AttendeeViewModel as the model and exposes that
 * model's social and action adapters through the listener interfaces. During setupViews it hooks
 * dialog and action handling onto those adapters, and both subclasses call super.setupViews first
 * so this wiring is in place. ShareCoordinator is unpaused when an instance is created and paused
 * again when it is destroyed.
 */
package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionAdapter
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionHelper
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionViewModelAdapter
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator
import com.zennoria.meeting.call.ui.social.SocialDialogs
import com.zennoria.meeting.call.ui.social.SocialViewModelAdapter

/**
 * 文件描述：参加者列表泛用基类
 */
abstract class BaseAttendeeActivity<VB : ViewBinding>
    : ChildMeetingActivity<AttendeeViewModel, VB>(), AttendeeActionAdapter.ActionListener,
    SocialViewModelAdapter.Get {

    override fun setupViews() {
        // 监听系列操作
        SocialDialogs.observeDialogs(this, getSocialViewModelAdapter())
        // Both observers take the adapters through the getters below, so they reach the objects
        // held by the view model.
        AttendeeActionHelper.attach(this, getAttendeeActionViewModelAdapter())
    }

    override fun getSocialViewModelAdapter(): SocialViewModelAdapter = viewModel.socialAdapter

    override fun getAttendeeActionViewModelAdapter(): AttendeeActionViewModelAdapter = viewModel.actionAdapter

    override fun getModelClass(): Class<AttendeeViewModel> = AttendeeViewModel::class.java

    override fun getDialogBackground(): Int = R.color.meeting_dialog_content_bg

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareCoordinator.setPaused(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        ShareCoordinator.setPaused(true)
    }

}
