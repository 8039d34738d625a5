package com.zennoria.meeting.call.ui.attendee.offline

import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AttendeeDataSource
import com.zennoria.meeting.call.ui.attendee.AttendeePageData

/** The invited members who have not joined, page after page. */
class OfflineAttendeeList(meetingCtoModel: MeetingCtoModel, requestPageCount: Int) :
    AttendeeDataSource(meetingCtoModel, requestPageCount, "offlineData") {

    /** Starts the list again from the first page. */
    fun reset(firstPage: MutableList<MeetingUserStatusModel>) = enqueue("") {
        userList.clear()
        append(firstPage)
    }

    /** Adds the next page; members already listed are left out. */
    fun addPage(page: MutableList<MeetingUserStatusModel>) = enqueue("") { append(page) }

    private fun append(page: MutableList<MeetingUserStatusModel>) {
        updatePaging(page)
        page.removeAll(userList)
        userList.addAll(page)
        listener?.onPageLoaded(AttendeePageData(ArrayList(userList), hadMore))
    }
}
