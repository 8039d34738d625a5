/*
 * Passes every normal-scheme URI and its activity to PortalLinkHandler.handleUri and returns that
 * result as whether the link was handled.
 */
package com.galvonex.portal.delegate

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.INormalSchemeDelegate
import com.galvonex.portal.PortalLinkHandler

/**
 * description ： 处理Portal相关的链接
 */
class PortalLinkSchemeDelegate : INormalSchemeDelegate {

    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        return PortalLinkHandler.handleUri(fragmentActivity, uri)
    }
}
