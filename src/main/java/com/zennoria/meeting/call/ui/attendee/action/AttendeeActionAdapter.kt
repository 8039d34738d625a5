package com.zennoria.meeting.call.ui.attendee.action

import com.galvonex.livedata.ThreadMutableLiveData

/**
 * Actions on attendees that the meeting's screens ask for, and the messages their results leave
 * for the screen showing them.
 */
class AttendeeActionAdapter {

    /** A screen whose view model holds the adapter. */
    interface ActionListener {
        fun getAttendeeActionViewModelAdapter(): AttendeeActionAdapter
    }

    /** Messages for the screen attached by [AttendeeActionHelper]. */
    val toastData = ThreadMutableLiveData<String>()
}
