package com.galvonex.portal

/**
 * State of the portal shared with the home screen: a portal link can ask the home screen to show
 * the workbench once.
 */
object PortalHelper {

    @Volatile
    private var showFragmentFlag = false

    fun setShowFragmentFlag() {
        showFragmentFlag = true
    }

    /**
     * Answers the flag and clears it.
     */
    fun takeShowFragmentFlag(): Boolean {
        val flag = showFragmentFlag
        showFragmentFlag = false
        return flag
    }
}
