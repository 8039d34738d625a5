package com.zennoria.meeting.call.helper

/**
 * Where the next page of a member list starts: the last loaded member's id and join time.
 */
data class PageCursor(val lastId: String?, val lastJoinTime: Long?)
