/*
 * Builds the JSON body for the pkds/mapp/check call and turns the JSON reply into
 * MiniAppRemoteData with Gson. Callers set appId and pid before the request runs, and getPureJSON
 * then adds the client id, the trimmed app version and a fixed platform tag.
 */
package com.galvonex.web.miniapp.source.remote

import com.google.gson.Gson
import com.melvenix.android.util.AppInfoUtils
import com.melvenix.android.util.UrlUtils
import com.galvonex.config.EnvConfig
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.web.miniapp.data.MiniAppRemoteData
import org.json.JSONException
import org.json.JSONObject

class MiniAppCheckRequest(listener: Response.Listener<MiniAppRemoteData>?) : PureJSONRequest<MiniAppRemoteData>(UrlUtils.getFullUrl("pkds/mapp/check"), listener) {
    private var appId: String? = null
    private var pid: String? = null
    private var type: String? = null
    private val clientVersion: String

    init {
        // Keeps only the part before the first dash, so a version name like 3.2.1-beta is sent as
        // 3.2.1, while a name with no dash is sent whole.
        clientVersion = AppInfoUtils.App.getVersionName().split("-")[0]
    }

    constructor() : this(null)

    fun setAppId(appId: String?) {
        this.appId = appId
    }

    fun setPid(pid: String?) {
        this.pid = pid
    }

    @Throws(JSONException::class)
    override fun getPureJSON(): String {
        val json = JSONObject()
        // putOpt skips a null value, so an unset appId or pid is left out of the body instead of
        // being sent as null.
        json.putOpt("appId", appId)
        json.putOpt("pid", pid)
        json.putOpt("type", type)
        json.putOpt("clientId", EnvConfig.getClientId())
        json.putOpt("clientVersion", clientVersion)
        json.putOpt("platform", "android")
        return json.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): MiniAppRemoteData {
        return Gson().fromJson(result, MiniAppRemoteData::class.java)
    }
}
