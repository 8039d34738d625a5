/*
 * Shows the meeting's shared files in a list and turns view-model events into dialogs or
 * view-model calls. Each file list the view model emits goes to a ShareFileAdapter helper, whose
 * consumer copies the result into fileList, sends the diff to the list adapter and switches
 * between the list and the empty view. The list adapter is built over that same fileList, so row
 * clicks index straight into it. Taps on rows, the more button and the upload button call back
 * into the view model or open dialogs, and the helper is released in onDestroy.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingActVsFileListBinding
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class ShareFileListActivity : ChildMeetingActivity<ShareFileListViewModel, MeetingActVsFileListBinding>() {
    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, ShareFileListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Lazy, so the consumer, which reads fileList and binding, is only built on first access in
     * setupViews, well after construction has set fileList even though fileList is declared
     * further down.
     */
    private val fileDiffResultHelper by lazy {
        ShareFileAdapter().apply {
            setConsumer { result ->
                fileList.apply {
                    // The list is replaced before the diff is dispatched, so the adapter reads the
                    // new contents when it is notified; swapping these steps would bind rows from
                    // the old list.
                    clear()
                    addAll(result.shareFileCtoModels)
                }
                result.diffResult.dispatchUpdatesTo(shareFileListAdapter)
                binding.apply {
                    // Judged after the copy: a result with zero files shows emptyGroup and hides
                    // the list as INVISIBLE, which keeps its layout space, while one or more files
                    // does the reverse.
                    if (fileList.isEmpty()) {
                        emptyGroup.visibility = View.VISIBLE
                        recyclerView.visibility = View.INVISIBLE
                    } else {
                        emptyGroup.visibility = View.INVISIBLE
                        recyclerView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private val fileList = mutableListOf<ShareFileCtoModel>()
    /**
     * Built over fileList itself, which the consumer above changes before notifying this adapter.
     */
    private val shareFileListAdapter by lazy {
        ShareFileListAdapter(this@ShareFileListActivity, fileList)
    }

    override fun getModelClass(): Class<ShareFileListViewModel> = ShareFileListViewModel::class.java

    override fun getContentLayoutRes(): Int = R.layout.meeting_act_vs_file_list

    override fun getTitleRes(): Int = R.string.meeting_file_title

    override fun getDialogBackground(): Int = R.color.meeting_dialog_content_bg

    override fun createBinding(inflated: View): MeetingActVsFileListBinding {
        return inflateBinding(inflated)
    }

    override fun setupViews() {
        binding.apply {
            recyclerView.let {
                it.layoutManager = LinearLayoutManager(this@ShareFileListActivity)
                // Dividers start meeting_dp_68 in from the left, have no right margin, and are
                // drawn under the last row too.
                it.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(this@ShareFileListActivity)
                        .colorResId(R.color.meeting_normal_item_divider)
                        .sizeResId(R.dimen.meeting_dp_divider)
                        .marginResId(R.dimen.meeting_dp_68, R.dimen.meeting_dp_0)
                        .showLastDivider()
                        .build()
                )
                it.adapter = shareFileListAdapter
            }
        }
        // New lists go through the helper rather than straight into fileList; only the consumer
        // above writes to that list.
        viewModel.shareFileList.observeNonNull(this) {
            fileDiffResultHelper.updateFiles(it)
        }
        viewModel.refreshFlag.observeNonNull(this) {
            // Rows are rebound here whenever the list holds any files. The sharing payload
            // refreshes just the tip text, not the whole row.
            if(fileList.isNotEmpty()){
                shareFileListAdapter.notifyItemRangeChanged(0, fileList.size, ShareFileListAdapter.createSharingPayload())
            }
        }

        viewModel.run {
            addedFile.observeNonNull(this@ShareFileListActivity) { shareFileCtoModel ->
                MeetingDialogFragment.Builder()
                    .setTitle(R.string.meeting_file_delete_dialog_title)
                    .setTip(R.string.meeting_file_delete_dialog_tip)
                    .setOnRightClickListener {
                        // Deletes the model from this event, captured when the dialog was built.
                        viewModel.deleteFile(shareFileCtoModel)
                    }.create().show(supportFragmentManager, MeetingDialogFragment.TAG)
            }
            // The pair's first value is handed to stopShare and its second is the dialog title.
            stopShareDialog.observeNonNull(this@ShareFileListActivity) { pair ->
                MeetingDialogFragment.Builder()
                    .setTitle(pair.second)
                    .setOnRightClickListener {
                        viewModel.stopShare(pair.first)
                    }.create().show(supportFragmentManager, MeetingDialogFragment.TAG)
            }
            otherShareFile.observeNonNull(this@ShareFileListActivity) { shareFileCtoModel ->
                MeetingDialogFragment.Builder()
                    .setTitle(R.string.meeting_file_switch_dialog_title)
                    .setTip(R.string.meeting_file_switch_dialog_tip)
                    .setOnRightClickListener {
                        // Confirming starts sharing the file from this event; the left button only
                        // gets its own label.
                        viewModel.startShare(shareFileCtoModel)
                    }.setLeft(R.string.meeting_file_switch_dialog_left)
                    .create().show(supportFragmentManager, MeetingDialogFragment.TAG)
            }
            errorMessage.observeNonNull(this@ShareFileListActivity) {
                // A single-button dialog that shows the emitted message as its tip.
                MeetingDialogFragment.Builder()
                    .setTitle(R.string.meeting_dialog_share_file_error)
                    .setTip(it)
                    .setSure(R.string.meeting_dialog_i_known)
                    .setProcessType(MeetingDialogFragment.ProcessType.SINGLE)
                    .create()
                    .show(supportFragmentManager, MeetingDialogFragment.TAG)
            }
            pendingShareFile.observeNonNull(this@ShareFileListActivity) { shareFileCtoModel ->
                MeetingDialogFragment.Builder()
                    .let { builder ->
                        if (viewModel.meetingCtoModel.isLiveMeeting) {
                            builder.setTitle(R.string.meeting_dialog_apply_title_live)
                            builder.setTip(R.string.meeting_dialog_apply_msg_live)
                        } else {
                            builder.setTitle(R.string.meeting_dialog_apply_title)
                            builder.setTip(R.string.meeting_dialog_apply_msg)
                        }
                        builder.setRight(R.string.meeting_dialog_apply_right).setOnRightClickListener {
                            viewModel.confirmShare(shareFileCtoModel)
                        }.create().show(supportFragmentManager, MeetingDialogFragment.TAG)
                    }
            }
        }

        binding.apply {
            ViewUtils.setOnClickListener(uploadButton, {
                viewModel.upload(this@ShareFileListActivity)
            })
            //更多按钮点击
            shareFileListAdapter.clickListener = object : ShareFileClickListener {
                override fun onClickMore(model: ShareFileCtoModel) {
                    FileMoreBottomDialogFragment.newInstance(model)
                        .show(supportFragmentManager, "FileMoreBottomDialog")
                }
            }

            //单个item点击
            shareFileListAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.SimpleOnItemClickListener() {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    super.onItemClick(view, holder, position)
                    // position indexes fileList directly, which lines up with the adapter rows
                    // because both use the same list.
                    viewModel.onShareClicked(fileList[position])
                }
            })
        }
        // Loading starts last, once every observer and listener above is attached.
        viewModel.loadShareFiles()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Reading the lazy property here creates the helper if no list was ever observed, then
        // releases it.
        fileDiffResultHelper.release()
    }

    /**
     * Binds to the view already inflated for the content layout instead of inflating a new one.
     */
    fun inflateBinding(inflated: View): MeetingActVsFileListBinding {
        return MeetingActVsFileListBinding.bind(inflated)
    }

}
