package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (MeetingUserStatusModel); its fields come in as its callers read them.
 */
class MeetingUserStatusModel : IProguardKeeper, Serializable {
    var userId: String = ""
    var personName: String? = null
    var personAvatar: String? = null
    var departmentName: String? = null
}
