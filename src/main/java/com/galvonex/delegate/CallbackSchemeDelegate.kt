/*
 * Implementations receive the activity, a Uri and a SchemeCallback and return a Boolean. They may
 * report back a SchemeCallbackBean, whose jumped flag defaults to true.
 */
package com.galvonex.delegate

import android.net.Uri

import androidx.fragment.app.FragmentActivity

/**
 * 类名(backUrl路由)
 */
interface CallbackSchemeDelegate {

    fun parseCallbackNormalScheme(
        context: FragmentActivity,
        uri: Uri,
        callback: SchemeCallback
    ): Boolean

    interface SchemeCallback {

        fun onSchemeCallback(bean: SchemeCallbackBean)

    }

    data class SchemeCallbackBean(val jumped: Boolean = true)

}
