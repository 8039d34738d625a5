package com.galvonex.portal

/**
 * State of the portal shared with the home screen: a portal link can ask the home screen to show
 * the workbench once.
 */
object PortalHelper {

    /**
     * Whether the home screen is to show the workbench: the flag a portal link sets
     * (PortalLinkHandler), answered once.
     */
    fun takeShowFragmentFlag(): Boolean = PortalLinkHandler.isNeedShowFragment()
}
