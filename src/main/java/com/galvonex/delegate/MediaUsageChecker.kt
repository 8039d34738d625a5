package com.galvonex.delegate

/**
 * Tells whether a call or meeting holds the camera or microphone.
 */
interface MediaUsageChecker {

    fun isUsingMedia(): Boolean

}
