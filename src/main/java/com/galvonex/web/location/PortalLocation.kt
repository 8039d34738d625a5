/*
 * Supplies the answer PortalLocationHandler reports: whether the portal is at home.
 */
package com.galvonex.web.location

interface PortalLocation {
    fun isHome(): Boolean
}
