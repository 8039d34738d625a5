/*
 * Builds a request to the gateway's deleteUserDevice endpoint. The request names one device in its
 * JSON body and the current user in a header, and the reply body is ignored.
 */
package com.galvonex.account.safe

import com.dornemex.eas.eclite.model.Me
import com.melvenix.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * Description：删除设备
 */
class DeleteUserDeviceRequest(private val deviceId: String, listener: Response.Listener<Void>) :
    PureJSONRequest<Void>(UrlUtils.buildUrl("/gateway/openorg/AccountSecurity/deleteUserDevice"), listener) {

    /** The gateway names the asking account by Me's userId. */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply { put("X-Requested-userId", Me.get().userId) }
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        return JSONObject().apply {
            // The device id is the only field, giving a body such as {"deviceId":"abc"}.
            put("deviceId", deviceId)
        }.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): Void? {
        // Success carries no data, so any reply body is discarded and the listener gets null.
        return null
    }
}
