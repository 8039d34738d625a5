package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (CommentCtoModel); its fields come in as its callers read them: a comment
 * (or like) sent to the room, its id, its text and who sent it.
 */
class CommentCtoModel : IProguardKeeper, Serializable {
    var id: String? = null
    var msg: String? = null
    var meetingUserStatusModel: MeetingUserStatusModel? = null
}
