/*
 * Request callback whose result type is String; handleError is passed on to BaseRequestCallback
 * and is false unless given.
 */
package com.galvonex.meeting.common.request

open class StringRequest(handleError: Boolean = false): BaseRequestCallback<String>(handleError) {

}
