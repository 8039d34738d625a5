package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (MeetingStateBean); its fields come in as its callers read them.
 */
class MeetingStateBean : IProguardKeeper, Serializable
