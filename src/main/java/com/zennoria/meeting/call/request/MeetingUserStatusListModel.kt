package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * A page of a meeting's member list; the error instance stands for a page that could not be had.
 */
class MeetingUserStatusListModel(val error: Boolean = false) : IProguardKeeper {
    var list: MutableList<MeetingUserStatusModel> = mutableListOf()

    companion object {
        @JvmStatic
        fun createErrorInstance() = MeetingUserStatusListModel(true)
    }
}
