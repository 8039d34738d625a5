/*
 * Holds the merged online attendee list and publishes a full copy of it to `listener` after each
 * change. `refreshAll` rebuilds the list with the host first, then the mic-apply users and the
 * other mic users, then online users not already present. Per-user updates find a row by `userId`
 * or by equality, swap in a new object and publish. Every public method runs its body through
 * `postTask`.
 */
package com.zennoria.meeting.call.ui.attendee.online

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

class OnlineAttendeeList constructor(
    meetingCtoModel: MeetingCtoModel,
    requestPageCount: Int
) : AttendeeDataSource(meetingCtoModel, requestPageCount, "onlineData") {

    /**
     * Snapshot of the host, apply and mic users from the last `refreshAll`, used by `mergeOnline`
     * to drop online entries that are already listed.
     */
    private val onlineMembers = mutableListOf<MeetingUserStatusModel>()
    private val totalList get() = userList


    fun refreshAll(
        applyList: MutableList<MeetingUserStatusModel>,
        conMikeList: MutableList<MeetingUserStatusModel>,
        onlineList: MutableList<MeetingUserStatusModel>,
        hostUserStatusModel: MeetingUserStatusModel
    ) = postTask("") {
        // The `add(0, …)` below places the host before the apply users, so apply [A,B] and mic
        // [H,C] with H as host give [H,A,B,C]. This also removes H from the caller's
        // `conMikeList`.
        onlineMembers.clear()
        totalList.clear()
        totalList.addAll(applyList)
        // The host always comes first: taken from the mic list if present, otherwise the given host model
        val conMike =
            conMikeList.firstOrNull { meetingCtoModel.isHost(it.userId) }
        if (conMike != null) {
            totalList.add(0, conMike)
            conMikeList.remove(conMike)
        } else {
            totalList.add(0, hostUserStatusModel)
        }
        totalList.addAll(conMikeList)

        onlineMembers.addAll(totalList)
        mergeOnline(onlineList)
    }

    fun setOnlineList(onlineList: MutableList<MeetingUserStatusModel>) = postTask("") {
        mergeOnline(onlineList)
    }

    fun updateUserStatus(userId: String?, oldStatus: Int, newStatus: Int, index: Int) = postTask("") {
        val findIndex = totalList.indexOfFirst { it.userId == userId }
        if (findIndex >= 0) {
            // The row is replaced with a new object instead of being changed in place, so earlier
            // published copies keep the old state.
            val newState = totalList[findIndex].copy(index, newStatus, oldStatus)
            totalList[findIndex] = newState

            listener?.onPageLoaded(
                AttendeePageData(
                    ArrayList(totalList),
                    hadMore
                )
            )
        }
    }

    fun setApplyMike(userId: String?, apply: Boolean) = postTask(""){
        val findIndex = totalList.indexOfFirst { it.userId == userId }
        if (findIndex >= 0) {
            // The row is cloned before setting `applyMike`, so the object held by earlier
            // snapshots stays unchanged.
            val newState = totalList[findIndex].clone().apply { applyMike = apply }
            totalList[findIndex] = newState

            listener?.onPageLoaded(
                AttendeePageData(
                    ArrayList(totalList),
                    hadMore
                )
            )
        }
    }

    fun replaceUser(meetingUserStatusModel: MeetingUserStatusModel) = postTask("") {
        // The row is found by `equals`; if there is no match, nothing changes and nothing is
        // published.
        val oldIndex = totalList.indexOf(meetingUserStatusModel)
        if (oldIndex >= 0) {
            totalList[oldIndex] = meetingUserStatusModel
            listener?.onPageLoaded(
                AttendeePageData(
                    ArrayList(totalList),
                    hadMore
                )
            )
        }
    }

    fun removeUser(meetingUserStatusModel: MeetingUserStatusModel)= postTask("") {
        // Publishes only when an equal element was actually removed.
        if(totalList.remove(meetingUserStatusModel)){
            listener?.onPageLoaded(
                AttendeePageData(
                    ArrayList(totalList),
                    hadMore
                )
            )
        }

    }

    private fun mergeOnline(onlineList: MutableList<MeetingUserStatusModel>): Unit {
        // Paging is updated with the full incoming list before filtering. `removeAll` then drops
        // entries equal to `onlineMembers` in place, which changes the caller's list.
        updatePaging(onlineList)
        onlineList.removeAll(onlineMembers)

        totalList.addAll(onlineList)
        // Publishes a copied `ArrayList`, so later edits to `totalList` do not change a page the
        // listener already holds.
        listener?.onPageLoaded(
            AttendeePageData(
                ArrayList(totalList),
                hadMore
            )
        )
    }

}
