/*
 * Bottom sheet that offers up to two actions for one shared file, chosen in onViewCreated from the
 * file's status and the current user's meeting role. The model arrives only through newInstance
 * and is kept in a plain field, not in the arguments, so a sheet rebuilt by the system has no
 * model and closes at once. Each action passes the model to the view model and then dismisses the
 * sheet.
 */
package com.zennoria.meeting.call.ui.file

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.isCurrentUser
import com.galvonex.utils.singleClick
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogFileMoreBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment
import com.zennoria.meeting.call.ui.main.MeetingState

/**
 * 文件更多操作项弹窗
 */
class FileMoreBottomDialogFragment : MeetingBottomBindingFragment<MeetingDialogFileMoreBinding>() {
    /**
     * Resolved lazily from the host activity on the first click; reading it after the sheet is
     * detached throws.
     */
    private val viewModel: ShareFileListViewModel by lazy {
        ChildMeetingViewModel.obtainViewModel(
            activity!!,
            ShareFileListViewModel::class.java
        )
    }
    private lateinit var shareFileCtoModel: ShareFileCtoModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet recreated after a configuration change or process death skips newInstance, so
        // the field is unset here.
        if (!::shareFileCtoModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        binding.name.text = shareFileCtoModel.fileName
        binding.cancel.singleClick { dismissAllowingStateLoss() }
        // Example: my own failed upload with error code 1022 shows only Delete, in the second
        // slot; any other failed upload of mine shows Re-upload and then Delete.
        if (shareFileCtoModel.isFail()
            && isCurrentUser(shareFileCtoModel.userId)
        ) {
            if (shareFileCtoModel.isUnSupportFile()) {
                binding.firstText.visibility = View.GONE
                setDeleteAction(binding.secondText)
            } else {
                setReUploadAction(binding.firstText)
                setDeleteAction(binding.secondText)
            }
        } else {
            // For other files the first slot shows Stop only when this file's id is the
            // speaker-sharing one and the user is the host or the speaker; Delete always fills the
            // second slot.
            if (MeetingState.getInstance().isSpeakerSharingUser(shareFileCtoModel.id)) {
                if (MeetingManager.getInstance().isHost() || MeetingState.getInstance()
                        .isSelfSpeaker()
                ) {
                    setStopAction(binding.firstText)
                } else {
                    binding.firstText.visibility = View.GONE
                }
            } else {
                binding.firstText.visibility = View.GONE
            }
            setDeleteAction(binding.secondText)
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingDialogFileMoreBinding {
        return MeetingDialogFileMoreBinding.inflate(inflater, container, false)
    }

    private fun setReUploadAction(textView: TextView) {
        textView.setText(R.string.meeting_file_more_re_upload)
        textView.singleClick { reUploadFile() }
    }

    private fun reUploadFile() {
        viewModel.resendFile(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    private fun setStopAction(textView: TextView) {
        textView.setText(R.string.meeting_file_more_stop)
        textView.singleClick { stopSharing() }
    }

    private fun stopSharing() {
        viewModel.confirmStopShare(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    private fun setDeleteAction(textView: TextView) {
        textView.setText(R.string.meeting_file_more_delete)
        textView.singleClick { deleteFile() }
    }

    private fun deleteFile() {
        viewModel.addFile(shareFileCtoModel)
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance(
            shareFileCtoModel: ShareFileCtoModel
        ): FileMoreBottomDialogFragment {
            val fragment = FileMoreBottomDialogFragment()
            // Set before the sheet is shown and never persisted across recreation.
            fragment.shareFileCtoModel = shareFileCtoModel
            return fragment
        }
    }
}
