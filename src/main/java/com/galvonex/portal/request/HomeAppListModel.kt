/*
 * Holds a list of apps and a singleLine flag that is true by default.
 */
package com.galvonex.portal.request

import com.galvonex.domain.CommonAppBean
import com.galvonex.request.IProguardKeeper

data class HomeAppListModel(
    var singleLine: Boolean = true,
    var apps: List<CommonAppBean> = emptyList()
) : IProguardKeeper
