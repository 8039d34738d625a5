package com.galvonex.portal

import com.galvonex.portal.js.PortalBean

/**
 * Hands a portal that a link asked for to the workbench, which shows it when it next prepares.
 */
object PortalResolver {
    fun resolve(bean: PortalBean, callback: (PortalBean) -> Unit) {
        PortalManager.pendingPortal = bean
        callback(bean)
    }
}
