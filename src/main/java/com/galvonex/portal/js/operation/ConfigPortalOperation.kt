/*
 * Handles a JS API request for portal configuration. It optionally logs the raw request parameters
 * to the portal log panel, rejects a request without parameters, and relays the app-setting
 * options to the ConfigPortalListener. getListenerClass exposes that listener type to the
 * ListenerOperation base.
 */
package com.galvonex.portal.js.operation

import android.app.Activity
import com.melvenix.android.util.ResUtils
import com.melvenix.client.R
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiRequest
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.ListenerOperation
import com.galvonex.log.Logger
import com.galvonex.web.debug.PortalLogPanel
import com.galvonex.web.debug2.WebDebugConfig

/**
 * 应用配置
 */
class ConfigPortalOperation(activity: Activity, vararg obj: Any?) :
    ListenerOperation<ConfigPortalOperation.ConfigPortalListener>(activity, *obj) {

    interface ConfigPortalListener {

        /**
         * 是否展示应用设置
         */
        fun onAppSetting(state: Boolean, appId: String, urlParam: String)
    }

    companion object {
        const val TAG = "ConfigPortalOperation"
    }

    override fun handle(req: ApiRequest, resp: ApiResponse, listener: ConfigPortalListener) {
        if (WebDebugConfig.getInstance().isPortalLogEnabled(2)) {
            val portalLogBean = req.getParams().toString()
            PortalLogPanel.log("configPortal", portalLogBean)
        }
        val params = req.getParams()
        // Missing parameters mark the response failed with a localized parse error and skip the
        // listener.
        if (params == null) {
            resp.success = false
            resp.error = ResUtils.getString(R.string.analyse_params_error)
            return
        }
        // The listener runs only when showAppSetting is present; a non-boolean value defaults to
        // true, and an absent app id or URL parameter arrives as an empty string.
        if (params.has("showAppSetting")) {
            Logger.d(TAG, params.toString())
            listener.onAppSetting(
                params.optBoolean("showAppSetting", true),
                params.optString("appSettingAppId"),
                params.optString("appSettingUrlParam")
            )
        }
    }

    override fun getListenerClass(): Class<ConfigPortalListener>? {
        return ConfigPortalListener::class.java
    }
}
