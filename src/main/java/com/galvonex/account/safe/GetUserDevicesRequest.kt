/*
 * Fetches the current user's devices from the gateway's listUserDevices endpoint and turns the
 * JSON array reply into UserDeviceEntity objects.
 */
package com.galvonex.account.safe

import com.dornemex.eas.eclite.model.Me
import com.google.gson.reflect.TypeToken
import com.melvenix.android.util.UrlUtils
import com.dornemex.xuntong.lightapp.runtime.sa.utils.GsonUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONException
import org.json.JSONObject

/**
 * Description：获取设备列表请求体
 */
class GetUserDevicesRequest(listener: Response.Listener<List<UserDeviceEntity>>) :
    PureJSONRequest<List<UserDeviceEntity>>(
        UrlUtils.buildUrl("/gateway/openorg/AccountSecurity/listUserDevices"), listener) {

    /** The gateway names the asking account by Me's userId. */
    override fun getHeaders(): MutableMap<String, String> {
        return super.getHeaders().apply { put("X-Requested-userId", Me.get().userId) }
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        // The body is always "{}"; the user is chosen only through the header above.
        return JSONObject().toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): List<UserDeviceEntity> {
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // UserDeviceEntity objects instead of generic maps.
        return GsonUtils.getNoNullInstance()
            .fromJson(result, object : TypeToken<List<UserDeviceEntity>>() {}.type)
    }
}
