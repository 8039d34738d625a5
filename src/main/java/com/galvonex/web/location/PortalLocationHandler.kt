/*
 * Handles a JS API call by asking a PortalLocation whether it is at home. It replies with a JSON
 * object whose "location" field is either "home" or "single". PortalLocationImpl supplies a fixed
 * answer chosen when it is built.
 */
package com.galvonex.web.location

import android.app.Activity
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiRequest
import com.dornemex.xuntong.lightapp.runtime.sa.model.ApiResponse
import com.dornemex.xuntong.lightapp.runtime.sa.operation.BaseJsOperation
import org.json.JSONObject

class PortalLocationHandler(activity: Activity?, vararg callbacks: Any) :
    BaseJsOperation<PortalLocation>(activity, *callbacks) {
    /**
     * This operation is always enabled, with no runtime condition.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    override fun getApiClass(): Class<PortalLocation> {
        return PortalLocation::class.java
    }

    override fun handle(
        request: ApiRequest?,
        response: ApiResponse?,
        api: PortalLocation?
    ) {
        // If api is null, no result is set; if response is null, the safe call skips setResult.
        api?.run {
            response?.setResult(
                JSONObject().apply {
                    put("location", if (api.isHome()) {
                        "home"
                    } else {
                        "single"
                    })
                }
            )
        }
    }

    /**
     * Returns the constructor flag unchanged on every isHome call.
     */
    class PortalLocationImpl(private val home: Boolean) : PortalLocation {
        override fun isHome() = home
    }

    companion object

}
