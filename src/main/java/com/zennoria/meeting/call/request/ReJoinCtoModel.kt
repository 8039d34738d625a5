package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper
import java.io.Serializable

/**
 * A meeting server model (ReJoinCtoModel); its fields come in as its callers read them.
 */
class ReJoinCtoModel : IProguardKeeper, Serializable
