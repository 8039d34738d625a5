/*
 * Takes only a FragmentActivity and a Uri and returns a Boolean, with no group or user as the chat
 * variant has.
 */
package com.galvonex.delegate

import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.galvonex.android.service.base.IProguard

interface INormalSchemeDelegate : IProguard {

    fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean

}
