/*
 * Pairs a PortalBean with its source-list position and a mutable expanded flag.
 */
package com.galvonex.portal.adapter

import com.galvonex.portal.js.PortalBean

data class CollapsePortalBean(
    // 对应的PortalBean
    val portalBean: PortalBean,

    // portalBean在数据源中的位置
    val location: Int,

    // 是否展示
    var isExpanded: Boolean = false,
)
