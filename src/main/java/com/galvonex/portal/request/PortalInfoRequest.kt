/*
 * Fetches portal info by id. getParams sends the portal id under "id" to the getPortalInfo
 * endpoint resolved through toDefaultUrl, and parse turns the response body into a PortalInfoModel
 * with GsonHelper's no-null instance.
 */
package com.galvonex.portal.request

import com.melvenix.android.helper.toDefaultUrl
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonHelper
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.Request

/**
 * description ： "根据id获取接口信息"
 */
class PortalInfoRequest(
    private val portalId: String,
    listener: Response.Listener<PortalInfoModel>
) : Request<PortalInfoModel>(
    1,
    "/cloudportal/portalTokenRest/getPortalInfo".toDefaultUrl(),
    listener
) {

    override fun getParams(): MutableMap<String, String> {
        return mutableMapOf("id" to portalId)
    }

    override fun parse(result: String): PortalInfoModel {
        return GsonHelper.getNoNullInstance().fromJson(result, PortalInfoModel::class.java)
    }
}
