package com.zennoria.meeting.call.request

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.request.IProguardKeeper

/**
 * A room of the day's meeting list, with its creator's details once looked up.
 */
class RoomModel(
    var roomId: String? = null,
    var title: String? = null,
    var creatorUserId: String = ""
) : IProguardKeeper {
    @Transient
    var personDetail: PersonDetail? = null
}
