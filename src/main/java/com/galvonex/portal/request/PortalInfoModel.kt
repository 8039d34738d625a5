/*
 * Parsed getPortalInfo result; portalInfoResp and its buName, name and type may each be null.
 */
package com.galvonex.portal.request

import com.galvonex.request.IProguardKeeper

data class PortalInfoModel(
    val portalInfoResp: PortalInfoResp?
) : IProguardKeeper {
    data class PortalInfoResp(
        val buName: String?,
        val name: String?,
        val type: String?
    ) : IProguardKeeper
}
