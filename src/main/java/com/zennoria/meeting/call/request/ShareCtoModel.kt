package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (ShareCtoModel); its fields come in as its callers read them.
 */
class ShareCtoModel : IProguardKeeper, Serializable {
    /** The meeting's link. */
    var url: String? = null
}
