/*
 * Passes the receiver Int and the format strings on to ResUtils.getString.
 */
package com.melvenix.android.helper

import com.melvenix.android.util.ResUtils

fun Int.formatString(vararg str: String): String {
    return ResUtils.getString(this, *str)
}
