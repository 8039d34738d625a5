/*
 * Loads the users the host role can be handed to and sends the handover requests. loadInitialData
 * fetches mic-line users and the first 30 joined users together, fills in person details, builds a
 * model for the current host and resets TransferDataHelper. The helper's page callback then sets
 * attendeeLiveData for the activity. loadMoreUsers pages on from the helper's cursor.
 * transferToUser and switchHost call two different room APIs, with callbacks that either update
 * the local host record or leave the meeting.
 */
package com.zennoria.meeting.call.ui.transfer

import android.app.Application
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.request.StringRequest
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingRequestCallback
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.request.MeetingUserStatusListModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.child.ChildMeetingPersonViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 房主移交页面的 ViewModel
 *
 * 1. 拉取当前会议麦上成员和在线成员列表。
 * 2. 通过 [transferToUser] / [switchHost] 发起房主身份变更请求。
 *
 */
class TransferHostViewModel(application: Application) : ChildMeetingPersonViewModel(application) {

    companion object {
        private fun mergeUserLists(
            viewModel: TransferHostViewModel,
            conMikeListModel: MeetingUserStatusListModel,
            onlineListModel: MeetingUserStatusListModel
        ): String {
            // Details are synced for both lists first, so the host's detail read below comes from
            // the same helper when the host entry is built for TransferDataHelper to keep out.
            viewModel.syncHelper.syncPersonDetailsWithListener(conMikeListModel.list, true)
            viewModel.syncHelper.syncPersonDetailsWithListener(onlineListModel.list, false)
            val hostDetail =
                viewModel.syncHelper.personDetailHelper.getPersonDetail(MeetingManager.getInstance().hostUserId)
            val hostUser = MeetingUserStatusModel.generate(MeetingManager.getInstance().hostUserId, hostDetail);
            viewModel.transferDataHelper.resetData(conMikeListModel.list, onlineListModel.list, hostUser)
            // The empty string is only the zip result handed to onInitialLoaded.
            return ""
        }

        private fun onInitialLoaded(result: String) {

        }

        private fun appendUsers(viewModel: TransferHostViewModel, model: MeetingUserStatusListModel) {
            viewModel.syncHelper.syncPersonDetails(model.list)
            viewModel.transferDataHelper.updateOnlineUsers(model.list)
        }
    }

    private val tag = "TransferHostViewModel"

    private val disposables = CompositeDisposable()

    // 负责房主移交场景的数据状态管理
    private val transferDataHelper: TransferDataHelper by lazy {
        // The value 30 matches the page size of getJoinUsers and joinUsers below. attendeeLiveData
        // is declared further down, but this lazy block first runs after construction, so it is
        // already set when pages arrive.
        TransferDataHelper(meetingCtoModel, 30).apply {
            listener = object : AttendeeDataSource.Listener {
                override fun onPageLoaded(attendeePageData: AttendeePageData) {
                    attendeeLiveData.value = attendeePageData
                    Logger.d(this@TransferHostViewModel.tag, "transfer:${attendeePageData.meetingUserStatusModels.size} ")
                }
            }
        }
    }

    // 向页面分发与会者分页数据的 LiveData
    val attendeeLiveData = ThreadMutableLiveData<AttendeePageData>()

    override fun onCleared() {
        super.onCleared()
        // Disposing first stops pending fetches from feeding the helper before it is released.
        disposables.dispose()
        transferDataHelper.release()
    }

    /**
     * 将房主转让给指定用户。
     *
     * @param userId  目标用户 ID
     * @param userName 目标用户昵称（用于回调）
     */
    fun transferToUser(userId: String, userName: String) {
        // Uses this view model's roomId. On completion the callback writes the new host's id and
        // name into MeetingManager.
        MeetingRoomApi.giveHost(roomId, userId, TransferCallback(userId, userName))
    }

    fun switchHost(newHostId: String){
        val meetingManager = MeetingManager.getInstance();
        // The room id here comes from MeetingManager, not from roomId.
        MeetingRoomApi.transferHost(meetingManager.roomId,newHostId,TransferResultCallback())

    }




    private class TransferCallback(
        private val userId: String,
        private val userName: String
    ) : MeetingRequestCallback() {
        override fun onTransferDone() {
            super.onTransferDone()
            // The call runs after the base onTransferDone, so MeetingManager's host record changes
            // only once the request reports completion.
            MeetingManager.getInstance().updateHost(
                userId,
                userName
            )
        }
    }

    fun loadInitialData() {
        // zip waits for both requests; if either fails, the error branch only logs and nothing
        // reaches the helper.
        disposables.add(Observable.zip(
            MeetingRoomApi.getMikeUsersStatus(roomId),
            MeetingRoomApi.getJoinUsers(roomId, 30),
            { conMikeListModel: MeetingUserStatusListModel, joinUserModels: MeetingUserStatusListModel ->
                mergeUserLists(this, conMikeListModel, joinUserModels)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onInitialLoaded(it)
            }, { Logger.d(tag, "load initial users failed: ${it.message}") }))
    }


    /**
     * 加载更多用户的状态
     */
    fun loadMoreUsers() {
        // No request is made when the last page reported no more data or when no cursor exists
        // yet, such as before the first page arrives.
        if (transferDataHelper.hadMore) {
            transferDataHelper.cursor?.let { cursor ->
                disposables.add(MeetingRoomApi.joinUsers(roomId, cursor.lastId, cursor.lastJoinTime, 30)
                    .subscribe({
                        appendUsers(this, it)
                    }, { Logger.d(tag, "load more users failed: ${it.message}") }))
            }
        }
    }


    class TransferResultCallback() : StringRequest() {

        override fun onSuccess(result: String) {
            super.onSuccess(result);
            var meetingManager = MeetingManager.getInstance();
            // The handover is recorded in MeetingManager first; leave(true) followed by destroy
            // then ends this client's meeting.
            meetingManager.onHostTransferred();
            meetingManager.leave(true).destroy();

        }
    }


}
