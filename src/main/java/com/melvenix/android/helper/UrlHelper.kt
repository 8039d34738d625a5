/*
 * String extensions: a check against Me.get() in which null or empty gives false without calling
 * it, and conversion through UrlUtils.createDefaultUrl.
 */
package com.melvenix.android.helper

import com.melvenix.android.util.UrlUtils
import com.dornemex.eas.eclite.model.Me

fun String?.isCurrentMe(): Boolean {
    return if (isNullOrEmpty()) {
        false
    } else {
        Me.get().isCurrentMe(this)
    }
}

fun String.toDefaultUrl(): String {
    return UrlUtils.createDefaultUrl(this)
}
