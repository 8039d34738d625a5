/*
 * Holds paging state for attendee lists: subclasses pass each fetched page to updatePaging, which
 * decides whether another page exists and records the cursor to request it.
 */
package com.zennoria.meeting.call.ui.attendee

import com.zennoria.meeting.call.helper.BaseHelper
import com.zennoria.meeting.call.helper.PageCursor
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel

/**
 * 文件描述：参会成员页码工具
 */
abstract class AttendeeDataSource(
    protected val meetingCtoModel: MeetingCtoModel,
    private val requestPageCount: Int,
    threadName: String,
) : BaseHelper(threadName) {

    protected val userList: MutableList<MeetingUserStatusModel> = ArrayList()

    /**
     * 分页数据的监听器
     */
    var listener: Listener? = null

    /**
     * 加载下一页时使用的游标
     */
    var cursor: PageCursor? = null
        private set

    /**
     * 是否还有更多页需要处理
     */
    var hadMore = false
        private set

    /**
     * 更新键值，游标操作
     */
    protected fun updatePaging(mutableList: List<MeetingUserStatusModel>) {
        // A full page means more may follow. With requestPageCount 20, a page of 20 sets hadMore
        // and a cursor from the last user's id and lastJoinTime, while a page of 7 or an empty
        // page clears hadMore and keeps the old cursor.
        hadMore = if (mutableList.size >= requestPageCount) {
            mutableList.last().let {
                cursor = PageCursor(it.id, it.lastJoinTime)
            }
            true
        } else false
    }

    interface Listener {
        fun onPageLoaded(page: AttendeePageData)
    }
}
