package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail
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
    var uid: String? = null
    var isHadAudio: Boolean = false
    var personDetail: PersonDetail? = null

    /** The model already carries the person's name or detail, so none need be looked up. */
    fun containUserInfo(): Boolean = personDetail != null || !personName.isNullOrEmpty()
}
