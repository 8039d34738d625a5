/*
 * Turns the person details from a network request into a list of wbUserIds. On error the callback
 * still fires with an empty list, so the caller hears back on both paths.
 */
package com.galvonex.service.provider

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.galvonex.networksdk.exception.NetworkException
import java.util.ArrayList

class PersonIdsCallback(private val callback: (List<String>) -> Unit) :
        BaseRequestCallback<List<PersonDetail>>(true) {
    override fun onSuccess(t: List<PersonDetail>) {
        super.onSuccess(t)
        val userIds = t.map {
            it.wbUserId
        }
        callback(userIds)
    }

    override fun onError(e: NetworkException?) {
        super.onError(e)
        callback(ArrayList())
    }
}
