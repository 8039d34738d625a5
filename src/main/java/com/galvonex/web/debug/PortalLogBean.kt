/*
 * Holds one line for the portal debug log: a key, a message, a display color and a creation time.
 */
package com.galvonex.web.debug

import android.graphics.Color

data class PortalLogBean(
    val key: String,
    val msg: String,
    val color: Int = Color.GRAY,
    val timestamp: Long = System.currentTimeMillis()
) {
    /**
     * Only msg and key are compared, so two beans with the same key and message are equal even
     * when their color or timestamp differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is PortalLogBean) {
            msg == other.msg && other.key == key
        } else super.equals(other)
    }

    override fun toString(): String {
        return "WebPortalLogBean(key=$key, msg=$msg, color=$color, timestamp=$timestamp)"
    }
}
