/*
 * Builds the host-transfer candidate list on top of AttendeeDataSource. resetData and
 * updateOnlineUsers both hand their work to the inherited enqueue, and that work rewrites the
 * inherited userList. The private selectedUsers set keeps out the host and anyone already listed.
 * Mic-line members come first, followed by each page of online members with repeats dropped, and
 * every change goes to the listener as a copy of userList together with hadMore.
 */
package com.zennoria.meeting.call.ui.transfer

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

/**
 * 房主移交页面的数据管理器。
 *
 * 它继承 [AttendeeDataSource]，但与普通与会者列表不同：
 * - 当前主持人不出现在列表中
 * - 麦上成员排在前面，在线成员去重后跟随
 *
 */
class TransferDataHelper(meetingCtoModel: MeetingCtoModel, requestPageCount: Int) : AttendeeDataSource(meetingCtoModel, requestPageCount, "TransferDataHelper") {

    companion object {
        /**
         * 将新的“麦上 + 在线成员”列表同步成内部显示数据，并排除当前主持人。
         */
        private fun rebuildSelection(
            helper: TransferDataHelper,
            hostUserStatusModel: MeetingUserStatusModel,
            conMikeList: MutableList<MeetingUserStatusModel>,
            onlineList: MutableList<MeetingUserStatusModel>,
            tag: String
        ) {
            // Both collections are cleared so a reset starts from nothing. The host goes into the
            // set but never into userList, so the removeAll calls drop the host from the mic list
            // and from online pages.
            helper.selectedUsers.clear()
            helper.userList.clear()
            helper.selectedUsers.add(hostUserStatusModel)
            // removeAll uses the model's equality and changes the caller's list in place.
            conMikeList.removeAll(helper.selectedUsers)
            helper.selectedUsers.addAll(conMikeList)
            helper.userList.addAll(conMikeList)
            helper.selectedUsers.addAll(helper.userList)
            helper.applyOnlineList(onlineList)
        }

        /**
         * 把新加载的一页在线成员追加到显示列表。
         */
        private fun appendOnlineUsers(
            helper: TransferDataHelper,
            meetingUserStatusModels: MutableList<MeetingUserStatusModel>,
            tag: String
        ) {
            helper.applyOnlineList(meetingUserStatusModels)
        }
    }

    private val selectedUsers = mutableSetOf<MeetingUserStatusModel>()

    fun resetData(
        conMikeList: MutableList<MeetingUserStatusModel>,
        onlineList: MutableList<MeetingUserStatusModel>,
        hostUserStatusModel: MeetingUserStatusModel
    ) {
        enqueue("") {
            rebuildSelection(this, hostUserStatusModel, conMikeList, onlineList, it)
        }
    }

    fun updateOnlineUsers(meetingUserStatusModels: MutableList<MeetingUserStatusModel>) {
        enqueue("") {
            appendOnlineUsers(this, meetingUserStatusModels, it)
        }
    }

    /**
     * 在线列表去掉主持人和已在列表中的成员后追加到显示列表，并通知监听者。
     */
    private fun applyOnlineList(list: MutableList<MeetingUserStatusModel>) {
        // The paging state is updated from the full page before filtering, so the cursor still
        // advances when every row is the host or a duplicate.
        updatePaging(list)
        list.removeAll(selectedUsers)
        selectedUsers.addAll(list)
        userList.addAll(list)
        // A copy is sent so that later appends leave the list the listener already holds
        // unchanged.
        listener?.onPageLoaded(AttendeePageData(ArrayList(userList), hadMore))
    }
}
