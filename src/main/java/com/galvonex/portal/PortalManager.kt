package com.galvonex.portal

import android.content.Context
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.portal.js.PortalBean

/**
 * The portal the workbench shows, and the one a link asked for that it shows next.
 */
object PortalManager {

    @Volatile
    var pendingPortal: PortalBean? = null

    @Volatile
    var currentPortal: PortalBean? = null

    fun isBoldSecondLine(): Boolean {
        return FeatureConfigsManager.getInstance().getBoolean("workbenchBoldSecondLine", false)
    }

    /**
     * Makes the portal a link asked for the current one, before the workbench loads.
     */
    fun prepare(context: Context) {
        pendingPortal?.let {
            currentPortal = it
            pendingPortal = null
        }
    }
}
