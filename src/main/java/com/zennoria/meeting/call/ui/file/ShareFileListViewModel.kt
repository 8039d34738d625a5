/*
 * Backs the meeting's shared-file screen: it fetches, uploads, deletes, shares and stops sharing
 * files through MeetingRoomApi and publishes the outcomes through ThreadMutableLiveData fields for
 * the UI to observe. Server replies and meeting events (a file deleted, a conversion finished)
 * feed UploadFileDataHelper, which sorts the models into groups and pushes the merged list back
 * into shareFileList. The rules for sharing come from the global MeetingState speaker state: who
 * is sharing, which file and whether that is the current user. Bus events about share changes only
 * raise refreshFlag, and the observer decides how to refresh.
 */
package com.zennoria.meeting.call.ui.file

import android.app.Activity
import android.app.Application
import com.common.isCurrentUser
import com.melvenix.android.util.BusHelper
import com.melvenix.android.util.ResUtils
import com.squareup.otto.Subscribe
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.galvonex.meeting.common.request.StringRequest
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.service.ISelectorService
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.control.MeetingEventCallback
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingRequestCallback
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.main.MeetingState
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator.ShareChangedEvent
import com.zennoria.meeting.call.ui.share.coordinator.ShareCoordinator.ShareFileUserNameEvent

class ShareFileListViewModel(application: Application) :
    ChildMeetingViewModel(application) {

    /**
     * Created on first use, and from then on its listener writes every re-sorted list into
     * shareFileList, so all list updates reach the UI through this one path.
     */
    private val uploadFileDataHelper by lazy {
        createUploadHelper()
    }

    /**
     * Calling addEventHandler in init forces this lazy value to be built during construction, so
     * meeting events are handled from the start.
     */
    private val meetingStatusEventHandler by lazy {
        createStatusHandler()
    }

    /**
     * Registered on the shared bus in init and unregistered in onCleared; without that pairing the
     * bus would keep calling into a cleared ViewModel.
     */
    private val eventListener = ShareEventListener()

    val shareFileList = ThreadMutableLiveData<MutableList<ShareFileCtoModel>>()
    val refreshFlag = ThreadMutableLiveData<Boolean>()
    val addedFile = ThreadMutableLiveData<ShareFileCtoModel>()
    /**
     * Carries the file to stop and the dialog title that confirmStopShare built for it.
     */
    val stopShareDialog = ThreadMutableLiveData<Pair<ShareFileCtoModel, String>>()
    val otherShareFile = ThreadMutableLiveData<ShareFileCtoModel>()
    val errorMessage = ThreadMutableLiveData<String>()
    /**
     * Set when a host-mode meeting has a local device that is not connected and not waiting for
     * the host, so the UI can handle the pending share first.
     */
    val pendingShareFile = ThreadMutableLiveData<ShareFileCtoModel>()

    init {
        addEventHandler(meetingStatusEventHandler)
        BusHelper.getBus().register(eventListener)
    }

    override fun onCleared() {
        super.onCleared()
        BusHelper.getBus().unregister(eventListener)
    }

    private fun createUploadHelper(): UploadFileDataHelper {
        return UploadFileDataHelper().apply {
            setListener(object : ShareFileChangeListener {
                override fun onChanged(list: MutableList<ShareFileCtoModel>) {
                    shareFileList.value = list
                }
            })
        }
    }

    private fun createStatusHandler(): MeetingEventCallback {
        return object : MeetingEventCallback(roomId) {
            override fun onShareFileDeleted(
                meetingId: String?,
                userId: String?,
                fileBizId: String?,
                creator: String?
            ) {
                super.onShareFileDeleted(meetingId, userId, fileBizId, creator)
                // A delete event without a biz id is ignored, because there is nothing to match in
                // the helper.
                if (fileBizId != null) {
                    uploadFileDataHelper.delete(fileBizId)
                }
            }

            override fun onConvertFile(
                meetingId: String?,
                fileBizId: String?,
                success: Boolean,
                msg: String?
            ) {
                super.onConvertFile(meetingId, fileBizId, success, msg)
                // The whole list is reloaded whether or not the conversion succeeded, so the
                // file's new status comes from the server.
                loadShareFiles()
            }
        }
    }

    /**
     * A null reply or a null list leaves the current list unchanged; otherwise the helper rebuilds
     * all its groups from the reply.
     */
    fun loadShareFiles() {
        MeetingRoomApi.getShareFiles(
            roomId,
            object : BaseRequestCallback<ShareFileListCtoModel>() {
                override fun onSuccess(o: ShareFileListCtoModel?) {
                    val model = o as ShareFileListCtoModel?
                    super.onSuccess(model)
                    model?.let {
                        it.list?.let {
                            uploadFileDataHelper.updateAllFiles(it)
                        }
                    }
                }
            })
    }

    /**
     * The document picker comes from the service locator under the key "selector", and each picked
     * file is uploaded through shareFile.
     */
    fun upload(activity: Activity) {
        val service = ServiceLocator.getInstance().getService("selector") as ISelectorService
        val title =
            ResUtils.getString(R.string.meeting_share_select_file_title)
        service.selectDocumentation(
            activity,
            title
        ) { fileId, fileName ->
            shareFile(fileId, fileName)
        }
    }

    private fun shareFile(fileId: String?, fileName: String?) {
        MeetingRoomApi.uploadShareFile(roomId, fileId, fileName,
            object : BaseRequestCallback<ShareFileCtoModel>() {
                override fun onSuccess(o: ShareFileCtoModel?) {
                    val model = o as ShareFileCtoModel?
                    super.onSuccess(model)
                    // Only the uploaded model is placed into the local groups, without a full
                    // reload.
                    model?.let { uploadFileDataHelper.updateFile(it) }
                }
            })
    }

    /**
     * Nothing happens unless the host permission check succeeds; the pending id is stored before
     * notifyShareChanged so that anything reacting to the notification sees it.
     */
    fun confirmShare(shareFileCtoModel: ShareFileCtoModel) {
        MeetingManager.getInstance().localDeviceHelper?.ensureHostPermission { hasPermission ->
            if (hasPermission) {
                MeetingState.getInstance().speakerState.pendingId =
                    shareFileCtoModel.id
                MeetingManager.getInstance().notifyShareChanged()
            }
        }
    }

    /**
     * Only files whose conversion succeeded can be shared. The first branch covers the file that
     * is already the share key, the second covers another file being shared, and the last covers
     * no active share. For example, if another user shares file A and the user taps file B,
     * errorMessage gets the "no" tip; if the current user shares A, otherShareFile gets B so the
     * UI can offer to switch.
     */
    fun onShareClicked(shareFileCtoModel: ShareFileCtoModel) {
        if (!shareFileCtoModel.isSuccess()) return
        val speakerState = MeetingState.getInstance().speakerState
        if (speakerState.shareKey == shareFileCtoModel.id) {
            if (isCurrentUser(speakerState.speakerId)) {
                // The current user's file is already the share key, so the share request is sent
                // again.
                startShare(shareFileCtoModel)
            } else {
                titleLiveData.value =
                    ResUtils.formatString(
                        R.string.meeting_file_format_toast_share,
                        speakerState.pendingShareKey
                    )
            }
        } else if (speakerState.isSharing) {
            if (isCurrentUser(speakerState.speakerId)) {
                otherShareFile.value = shareFileCtoModel
            } else {
                errorMessage.value =
                    ResUtils.formatString(
                        R.string.meeting_file_share_dialog_no_tip,
                        speakerState.pendingShareKey
                    )
            }
        } else {
            // In host mode with a local device that is not connected, the share is not started
            // here: the user either waits for the host or handles the file through
            // pendingShareFile.
            val localDeviceHelper = MeetingManager.getInstance().localDeviceHelper
            if (localDeviceHelper != null && meetingCtoModel.isHostMode && !localDeviceHelper.isConnected) {
                if (localDeviceHelper.isWaitingForHost) {
                    titleLiveData.value = ResUtils.getString(
                        R.string.meeting_toast_wait_for_host
                    )
                } else {
                    pendingShareFile.value = shareFileCtoModel
                }
                return
            }
            startShare(shareFileCtoModel)
        }
    }

    /**
     * The callback holds the model and this ViewModel so that a successful reply can mark the
     * sharer and close the screen.
     */
    fun startShare(shareFileCtoModel: ShareFileCtoModel) {
        MeetingRoomApi.shareFile(
            roomId,
            shareFileCtoModel.id,
            ShareFileAddCallback(shareFileCtoModel, this)
        )
    }

    /**
     * Uploads the same file id and name again through the normal upload path, and the new reply
     * replaces the old entry in the local groups.
     */
    fun resendFile(shareFileCtoModel: ShareFileCtoModel) {
        shareFile(
            shareFileCtoModel.fileId!!,
            shareFileCtoModel.fileName
        )
    }

    /**
     * A dialog is only offered for the file that is currently the share key; the title depends on
     * whether the current user or someone else is sharing.
     */
    fun confirmStopShare(shareFileCtoModel: ShareFileCtoModel) {
        val speakerState = MeetingState.getInstance().speakerState
        if (speakerState.shareKey == shareFileCtoModel.id) {
            val title = if (isCurrentUser(speakerState.speakerId)) {
                ResUtils.formatWithResIds(
                    R.string.meeting_dialog_stop_share_format_title,
                    intArrayOf(R.string.meeting_share_file)
                )
            } else {
                ResUtils.formatString(
                    R.string.meeting_dialog_stop_other_share_title,
                    speakerState.pendingShareKey,
                    ResUtils.getString(R.string.meeting_share_file)
                )
            }
            stopShareDialog.value = Pair(shareFileCtoModel, title)
        }
    }

    /**
     * The share key is checked again here, so a file that stopped being shared in the meantime
     * sends no quit request.
     */
    fun stopShare(shareFileCtoModel: ShareFileCtoModel) {
        if (MeetingState.getInstance().speakerState.shareKey == shareFileCtoModel.id) {
            MeetingRoomApi.quitShareFile(
                roomId,
                shareFileCtoModel.id,
                StopShareCallback()
            )
        }
    }

    /**
     * Uses the same block check as deleteFile, so a file that is currently shared by the speaker
     * is never passed to addedFile.
     */
    fun addFile(shareFileCtoModel: ShareFileCtoModel) {
        if (isDeleteBlocked(shareFileCtoModel)) return
        addedFile.value = shareFileCtoModel
    }

    fun deleteFile(shareFileCtoModel: ShareFileCtoModel) {
        if (isDeleteBlocked(shareFileCtoModel)) return
        MeetingRoomApi.removeShareFile(
            roomId,
            shareFileCtoModel.id,
            object : BaseRequestCallback<String>() {
                override fun onSuccess(o: String?) {
                    super.onSuccess(o)
                    // The local entry is removed only after the server confirms, so a failed
                    // request leaves the list as it was.
                    uploadFileDataHelper.delete(shareFileCtoModel.id)
                }
            })
    }

    /**
     * Returns true and shows a toast naming the sharer when MeetingState reports this file as
     * shared by the speaker.
     */
    private fun isDeleteBlocked(model: ShareFileCtoModel): Boolean {
        if (MeetingState.getInstance().isSpeakerSharingUser(model.id)) {
            titleLiveData.value =
                ResUtils.formatString(
                    R.string.meeting_file_format_toast_delete,
                    MeetingState.getInstance().speakerState.pendingShareKey
                )
            return true
        }
        return false
    }

    /**
     * Both handlers only set refreshFlag, and changes caused by the current user's own file share
     * are skipped.
     */
    private inner class ShareEventListener {

        @Subscribe
        fun onEvent(shareFileUserNameEvent: ShareFileUserNameEvent) {
            refreshFlag.value = true
        }

        @Subscribe
        fun onEvent(shareChangedEvent: ShareChangedEvent) {
            if (shareChangedEvent.isFile && !shareChangedEvent.isFromCurrentUser) {
                refreshFlag.value = true
            }
        }
    }

    class StopShareCallback : MeetingRequestCallback() {
        override fun onStart() {
            super.onStart()
        }
    }

    /**
     * On success it records the current user as the sharer, publishes the file through
     * ShareCoordinator and sets finishLiveData to close the screen.
     */
    class ShareFileAddCallback(
        private val shareFileCtoModel: ShareFileCtoModel,
        private val viewModel: ShareFileListViewModel
    ) : StringRequest() {
        override fun onSuccess(o: String?) {
            onStartShareSuccess(o)
        }

        protected fun onStartShareSuccess(s: String?) {
            super.onSuccess(s)
            shareFileCtoModel.shareUserId = MeetingManager.getInstance().currentUserId
            ShareCoordinator.publish(shareFileCtoModel)
            viewModel.finishLiveData.value = true
        }

        override fun onError(e: NetworkException) {
            // For these two error codes the server's message goes to errorMessage; every other
            // error falls through to the default handling.
            if (e.errorCode == 6000003 || e.errorCode == 6000011) {
                viewModel.errorMessage.value = e.errorMessage
            } else {
                super.onError(e)
            }
        }
    }
}
