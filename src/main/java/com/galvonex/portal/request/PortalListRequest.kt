/*
 * Requests the current user's portal tree from the cloud portal service and turns the JSON array
 * reply into a list of PortalBean.
 */
package com.galvonex.portal.request

import com.dornemex.eas.eclite.model.Me
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request
import com.galvonex.portal.js.PortalBean
import com.melvenix.android.helper.toDefaultUrl

/**
 * The user's portal tree: the top portals, each with the portals under it in items.
 */
class PortalListRequest(
    listener: Response.Listener<List<PortalBean>>
) : Request<List<PortalBean>>(
    1,
    "/cloudportal/portalTokenRest/getUserPortals".toDefaultUrl(),
    listener
) {

    override fun getHeaders(): MutableMap<String, String> {
        // Adds the signed-in user's id as the X-Requested-userId header on top of the base
        // headers.
        return super.getHeaders().apply { put("X-Requested-userId", Me.get().userId) }
    }

    override fun parse(result: String): List<PortalBean> {
        // The reply must be a JSON array at the top level; each element, nested items included,
        // maps onto a PortalBean.
        return GsonHelper.getNoNullInstance().fromJson(result, Array<PortalBean>::class.java).toList()
    }
}
