/*
 * Turns a framework router result into a list of selected persons and forwards it to the callback,
 * dropping failed or null results without calling back.
 */
package com.galvonex.service.provider

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.framework.router.RouteResultCallback

class GroupPersonCallback(private val callback: (List<PersonDetail>) -> Unit) :
        RouteResultCallback() {
    override fun onResult(success: Boolean, result: Any?) {
        onPersonsSelected(success, result as List<PersonDetail>?)
    }

    fun onPersonsSelected(success: Boolean, persons: List<PersonDetail>?) {
        if (!success || persons == null) {
            return
        }
        // The callback gets a new list, not the list the router passed in.
        val result = persons.toMutableList()
        callback(result)
    }

    /**
     * Nothing happens on finish; only onResult delivers data.
     */
    override fun onFinish(result: Any) {

    }
}
