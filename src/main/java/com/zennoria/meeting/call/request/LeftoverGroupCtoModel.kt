package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (LeftoverGroupCtoModel); its fields come in as its callers read them.
 */
class LeftoverGroupCtoModel : IProguardKeeper, Serializable {
    /** The groups the meeting could not be related to. */
    var list: List<com.dornemex.eas.eclite.model.PersonDetail>? = null
}
