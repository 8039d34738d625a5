/*
 * Turns the related-group state held by a SocialViewModelAdapter into UI. observeDialogs
 * subscribes to three data streams on the host activity. Each value that arrives either shows a
 * dialog fragment on that activity's fragment manager or calls forward on the navigation service.
 * Nothing is stored here, since every step works only on the activity and value passed in.
 */
package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.service.INavigationService
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.request.ShareGroupCtoModel

/**
 * 关联群回调分发器。
 *
 * 只负责把关联群状态转成具体弹窗或社交分享动作。
 *
 */
object SocialDialogs {

    /**
     * 绑定关联群各类通知的展示宿主。
     *
     * - [SocialViewModelAdapter.relateResultData] 关联群结果
     * - [SocialViewModelAdapter.inviteDialogTypeData] 邀请成员弹窗类型
     * - [SocialViewModelAdapter.shareGroupData] 分享到关联群的数据
     */
    fun observeDialogs(
        hostActivity: FragmentActivity,
        socialViewModelAdapter: SocialViewModelAdapter
    ) {
        socialViewModelAdapter.relateResultData.observeData(hostActivity) {
            showRelateDialog(hostActivity, it)
        }

        socialViewModelAdapter.inviteDialogTypeData.observeData(hostActivity) {
            showInviteDialog(hostActivity, it)
        }

        socialViewModelAdapter.shareGroupData.observeData(hostActivity) {
            showShareDialog(hostActivity, it)
        }
    }

    /**
     * A resultCode of 0 shows the single-button success dialog and returns; any other code hands
     * the whole result to the error dialog fragment.
     */
    private fun showRelateDialog(hostActivity: FragmentActivity, result: RelateGroupResult) {
        if (result.resultCode == 0) {
            MeetingDialogFragment.Builder()
                .setTitle(R.string.meeting_dialog_relate_title)
                .setTip(R.string.meeting_dialog_relate_msg)
                .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                .create()
                .show(hostActivity.supportFragmentManager, MeetingDialogFragment.TAG)
            return
        }

        RelateGroupErrorDialogFragment
            .create(result)
            .show(hostActivity.supportFragmentManager, "LinkGroupErrorDialogFragment")
    }

    /**
     * LIVE gets its own share dialog; every other type opens the invite dialog, whose flag is true
     * only for NO_LIVE_ONLINE.
     */
    private fun showInviteDialog(hostActivity: FragmentActivity, type: SocialViewModelAdapter.InviteDialogType) {
        if (type == SocialViewModelAdapter.InviteDialogType.LIVE) {
            LiveShareDialogFragment
                .create()
                .show(hostActivity.supportFragmentManager, "SingleLiveShareDialogFragment")
            return
        }
        InviteDialogFragment
            .create(type == SocialViewModelAdapter.InviteDialogType.NO_LIVE_ONLINE)
            .show(hostActivity.supportFragmentManager, "SingleInviteDialogFragment")
    }

    /**
     * The service is looked up by name on every call and cast with as, so a lookup result of
     * another type throws here; model.title fills two of the argument slots.
     */
    private fun showShareDialog(hostActivity: FragmentActivity, model: ShareGroupCtoModel) {
        (ServiceLocator
            .getInstance()
            .getService(INavigationService.NAME) as INavigationService)
            .forward(
                hostActivity,
                model.title,
                model.appName,
                model.title,
                model.content,
                model.cloudHubUrl,
                model.icon
            )
    }
}
