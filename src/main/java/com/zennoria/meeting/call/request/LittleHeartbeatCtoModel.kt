package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (LittleHeartbeatCtoModel); its fields come in as its callers read them.
 */
class LittleHeartbeatCtoModel : IProguardKeeper, Serializable
