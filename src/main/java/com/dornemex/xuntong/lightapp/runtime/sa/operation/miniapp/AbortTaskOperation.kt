/*
 * Handles a mini-app request to cancel a running network task. It checks that parameters exist and
 * carry a non-empty id, failing the response with a message otherwise, and passes that id to
 * RequestManager.abortRequest only when type is exactly "abort".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.miniapp

import android.app.Activity
import android.text.TextUtils
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiRequest
import com.dornemex.xuntong.lightapp.runtime.sa.bridge.ApiResponse
import com.galvonex.networksdk.network.RequestManager

class AbortTaskOperation(activity: Activity?, vararg args: Any) :
    MiniAppOperation(activity, *args) {
    companion object {
    }

    override fun invoke(request: ApiRequest, response: ApiResponse) {
        response.setAsync(false)
        super.invoke(request, response)
        val params = request.getParams()
        if (params == null) {
            response.fail("request task action fail,request param is null!")
            return
        }
        val abortId = params.getString("id")
        if (TextUtils.isEmpty(abortId)) {
            response.fail("request task action fail,request id is empty!")
            return
        }
        val type = params.optString("type")
        // A missing or different type leaves the task untouched, and the method simply returns.
        if (type == "abort") {
            RequestManager.getInstance().abortRequest(abortId)
        }
    }

}
