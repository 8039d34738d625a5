/*
 * Receives the contact-sync response for AppEnvCheckActivity and binds it to that activity's JSON
 * console. Success shows the object built by PersonSyncRequest unchanged, with the count and at
 * most twenty persons. Failure shows a new object holding only the exception message under
 * "error".
 */
package com.melvenix.android.coloreggs

import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response
import org.json.JSONException
import org.json.JSONObject

class PersonSyncListener(private val activity: AppEnvCheckActivity) : Response.Listener<JSONObject>() {

    public override fun onSuccess(t: JSONObject) {
        showResponse(t)
    }

    protected fun showResponse(response: JSONObject) {
        activity.jsonView.bindJson(response)
    }

    protected override fun onFail(exception: NetworkException) {
        val consoleJson = JSONObject()
        try {
            consoleJson.put("error", exception.message)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        activity.jsonView.bindJson(consoleJson)
    }
}
