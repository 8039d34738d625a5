package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A screen being shared in the meeting (a meeting server model); its fields come in as its callers
 * read them.
 */
class ShareScreenModel : IProguardKeeper, Serializable {
    /** The media engine's uid of the shared screen's stream. */
    var uid: String? = null
}
