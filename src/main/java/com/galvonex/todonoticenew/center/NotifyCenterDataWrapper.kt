package com.galvonex.todonoticenew.center

import com.galvonex.request.IProguardKeeper
import com.galvonex.todonoticenew.category.CategoryItem
import com.galvonex.todonoticenew.data.TodoNoticeData

/**
 * 通知中心请求信息汇总包装
 */
data class NotifyCenterDataWrapper(

    //标签列表
    var viewTagList: MutableList<CategoryItem> = mutableListOf(),
    //应用列表
    var viewAppList: MutableList<CategoryItem> = mutableListOf(),

    val tagList: List<Tag>?,
    val appInfoList: List<AppInfo>?,
    var todoNoticeDataWrapper: TodoNoticeData?,
) : IProguardKeeper {

    /**
     * Every field may be null, so views must cope with a missing name, id or image.
     */
    data class AppInfo(
        val appName: String?,
        val appId: String?,
        val appImageUrl: String?
    ) : IProguardKeeper

    /**
     * Both fields may be null too.
     */
    data class Tag(val tagId: String?, val tagName: String?) : IProguardKeeper
}
