/*
 * Shows the host-transfer candidates in a dialog-styled child activity and sends the chosen user
 * to the view model. Page data flows from the view model's attendeeLiveData into TransferDiffer,
 * whose diff result drives LoadMoreAssist and, through it, the adapter. Reaching the end of the
 * list asks the view model for the next page. The confirm button follows the adapter's selection
 * callback, and tapping it opens a confirmation dialog whose right button calls one of two
 * view-model methods, chosen by the IS_QUIT extra.
 */
package com.zennoria.meeting.call.ui.transfer

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.melvenix.android.util.ResUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.app.ActivityTracker
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogVsTransferHostBinding
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.LoadMoreAssist
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

/**
 * 房主移交页面（独立弹窗页）。
 *
 * 功能：
 * 1. 列出可移交的与会者，选中并确认后触发房主移交接口。
 * 2. 监听与会者数据变化，实时更新可选列表。
 * 3. 通过确认按钮状态控制是否允许提交移交动作。
 *
 */
class TransferHostActivity : ChildMeetingActivity<TransferHostViewModel, MeetingDialogVsTransferHostBinding>() {

    /**
     * Diff 数据帮助类，负责增量刷新
     */
    private val transferDiffResultHelper: TransferDiffer by lazy {
        // Each diff result updates the adapter through LoadMoreAssist and then ends the pending
        // load-more state, so the loading indicator closes after every diffed page.
        TransferDiffer().apply {
            setOnDiffResultListener {
                loadMoreAssist.onDiffResult(it.diffResult, it.users, it.hadMore)
                loadMoreAssist.finishLoadMore()
            }
        }
    }

    /**
     * Read once from the launching intent; an intent without the extra counts as a plain transfer
     * rather than the quit flow.
     */
    private val isQuit by lazy { intent.getBooleanExtra("IS_QUIT", false) }

    /**
     * The property is lazy, so the refresh layout and the adapter are first touched when
     * setupViews registers the load-more listener.
     */
    private val loadMoreAssist by lazy {
        LoadMoreAssist(binding.refreshLayout, transferHostAdapter)
    }

    override fun getContentLayoutRes(): Int = R.layout.meeting_dialog_vs_transfer_host

    override fun getTitleRes(): Int {
        return R.string.meeting_transfer_host_title
    }

    override fun getDialogBackground(): Int {
        return R.color.meeting_dialog_content_bg
    }

    private val transferHostAdapter: TransferHostAdapter by lazy {
        TransferHostAdapter(this, arrayListOf())
    }

    override fun setupViews() {
        setRightVisibility(View.VISIBLE)
        setRightText(R.string.btn_dialog_ok)
        // The button starts grey; applyConfirmState later sets its colour and clickability from
        // the adapter's selection state.
        rightView.setTextColor(ContextCompat.getColor(ActivityTracker.getContext(), R.color.fcu5))
        rightView.isClickable = false

        transferHostAdapter.setOnSelectChangeListener {
            applyConfirmState(this, it)
        }

        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .marginResId(
                    R.dimen.meeting_dp_54,
                    R.dimen.meeting_dp_0
                )
                .colorResId(R.color.fcu3)
                .sizeResId(R.dimen.meeting_dp_divider)
                .build()
        )

        binding.recyclerView.adapter = transferHostAdapter

        // The observer is registered before loadInitialData below, so pages posted by the view
        // model are passed to the differ.
        viewModel.attendeeLiveData.observeData(this) {
            updateAttendees(this, it)
        }

        // 点击确认时弹出移交确认框。
        ViewUtils.setClickListener(rightView, {
            showTransferConfirm(this)
        })

        loadMoreAssist.setOnLoadMoreListener {
            requestMore(this)
        }
        // Starts the combined first fetch; further pages come only through the load-more listener
        // above.
        viewModel.loadInitialData()
    }

    override fun getModelClass(): Class<TransferHostViewModel> = TransferHostViewModel::class.java
    override fun createBinding(inflate: View): MeetingDialogVsTransferHostBinding = MeetingDialogVsTransferHostBinding.bind(inflate)

    override fun onDestroy() {
        super.onDestroy()
        // The differ is released after the base teardown; because the field is lazy, this creates
        // a differ if no page ever arrived.
        transferDiffResultHelper.release()
    }

    companion object {
        fun start(activity: Activity, isQuit: Boolean) {
            val intent = Intent(activity, TransferHostActivity::class.java)
            // This extra is read back by isQuit to choose between the two transfer calls.
            intent.putExtra("IS_QUIT", isQuit);
            activity.startActivity(intent)
        }

        /**
         * 同步确认按钮颜色和点击状态。
         */
        private fun applyConfirmState(activity: TransferHostActivity, enabled: Boolean) {
            // fcu6 marks the enabled state and fcu5 the disabled one, matching the initial colour
            // set in setupViews.
            activity.rightView.setTextColor(
                ContextCompat.getColor(
                    ActivityTracker.getContext(),
                    if (enabled) R.color.fcu6 else R.color.fcu5
                )
            )
            activity.rightView.isClickable = enabled
        }

        /**
         * 把新的与会者数据交给 Diff 帮助类计算。
         */
        private fun updateAttendees(activity: TransferHostActivity, pageData: AttendeePageData) {
            activity.transferDiffResultHelper.submitPage(pageData)
        }

        /**
         * 弹出移交确认框。
         *
         * 未选中任何与会者时不弹出。
         */
        private fun showTransferConfirm(activity: TransferHostActivity) {
            // A position of -1 means nothing is selected, and no dialog opens. Otherwise the item
            // is read from dataList at tap time, so the confirmed user is the one selected when
            // the dialog opened.
            val position = activity.transferHostAdapter.selectedPosition
            if (position != -1) {
                val item = activity.transferHostAdapter.dataList[position]
                MeetingDialogFragment.Builder()
                    .setTitle(ResUtils.getString(R.string.meeting_dialog_transfer_title))
                    .setTip(ResUtils.getFormattedString(R.string.meeting_dialog_transfer_msg, activity.viewModel.meetingCtoModel.meetingName))
                    .setOnRightClickListener {
                        confirmTransfer(activity, item, it)
                    }
                    .create()
                    .show(activity.supportFragmentManager, MeetingDialogFragment.TAG)
            }
        }

        /**
         * 调用移交接口。
         *
         * 退出会议场景走移交并退出，否则只移交房主。
         */
        private fun confirmTransfer(activity: TransferHostActivity, item: MeetingUserStatusModel, dialog: MeetingDialogFragment) {
            // In the quit flow switchHost is used, which on success leaves and destroys the
            // meeting. Otherwise transferToUser hands over host rights and records the new host's
            // id and name in MeetingManager.
            if (activity.isQuit) {
                activity.viewModel.switchHost(item.userId)
            } else {
                activity.viewModel.transferToUser(
                    item.userId,
                    item.personName
                )
            }
        }

        private fun requestMore(activity: TransferHostActivity) {
            // The view model decides whether another page exists; this only forwards the request.
            activity.viewModel.loadMoreUsers()
        }
    }

}
