package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (ShareGroupCtoModel); its fields come in as its callers read them.
 */
class ShareGroupCtoModel : IProguardKeeper, Serializable {
    var title: String = ""
    var appName: String = ""
    var content: String = ""
    var cloudHubUrl: String = ""
    var icon: String = ""
}
