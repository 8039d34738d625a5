/*
 * Returns 1 for the exact keys "thirdPortal" and "portalCollapse" and null for every other key,
 * including different casing.
 */
package com.galvonex.portal.delegate

import android.text.TextUtils
import com.galvonex.delegate.FeatureValueDelegate

/**
 * description ： Portal相关feature的处理类
 */
class PortalFeatureValueDelegate : FeatureValueDelegate {

    override fun getFeatureValue(key: String): Any? {
        if (TextUtils.equals("thirdPortal", key) || TextUtils.equals("portalCollapse", key)) {
            return 1
        }
        return null
    }
}
