package com.galvonex.delegate

/**
 * Tells whether screen casting is offered and whether it runs now.
 */
interface UsingCastDelegate {

    fun isEnableCast(): Boolean

    fun isUsingCast(): Boolean

}
