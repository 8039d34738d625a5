package com.galvonex.service

import android.app.Activity
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjService

/**
 * 各类选择器服务
 */
interface ISelectorService : IYzjService {
    companion object {
        const val NAME = "selector"
    }

    /**
     * 选择联系人
     * @param userIds 默认选中的用户ids
     * @param excludeIds 需要排除的用户ids
     * @param groupIds 群组的group_ids
     * @param maxCount 最大选择用户数
     * @param multi 是否为多选
     */
    fun selectPerson(
        activity: Activity,
        userIds: List<String>? = null,
        excludeIds: List<String>? = null,
        groupIds: List<String>? = null,
        maxCount: Int = Int.MAX_VALUE,
        multi: Boolean? = null,
        callback: (List<PersonDetail>?) -> Unit
    )

    /**
     * 选择联系人
     */
    fun selectPerson(
        activity: Activity,
        userIds: List<String>?,
        callback: (List<PersonDetail>?) -> Unit
    )

    /**
     * 选择某些群组成员
     * @param userIds 默认选中的用户ids
     * @param maxCount 最大选择用户数
     */
    fun selectPerson(
        activity: Activity,
        userIds: List<String>,
        maxCount: Int,
        callback: (List<PersonDetail>?) -> Unit
    )

    /**
     * 选择群组
     * @param type 业务类型
     * @param multi 是否为多选
     * @param selected 默认选中的群组
     */
    fun selectGroup(
        activity: Activity,
        type: Int,
        multi: Boolean = false,
        selected: List<PersonDetail>? = null,
        callback: (List<PersonDetail>?) -> Unit
    )

    /**
     * 知识选择器，获取选择结果
     */
    fun selectDocumentation(activity: Activity, title: String, callback: (String?, String?) -> Unit)

    /**
     * 选择群组成员
     */
    fun selectGroupPerson(
        activity: Activity,
        groupId: String,
        type: Int,
        multi: Boolean,
        callback: (List<PersonDetail>?) -> Unit
    )
}
