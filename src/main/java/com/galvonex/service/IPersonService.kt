/*
 * Declares person-detail lookups registered as "person": a callback-based single fetch, blocking
 * batch and single fetches that can be limited to cached data, and resolving an ID into user IDs.
 */
package com.galvonex.service

import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjService

/**
 * 人员相关服务
 */
interface IPersonService : IYzjService {
    companion object {
        const val NAME = "person"
    }

    /**
     * 异步获取人员详细资料
     */
    fun enqueueDetail(userId: String, callback: (PersonDetail?) -> Unit)

    /**
     * 同步获取人员详细资料
     * @param onlyFromCache 是否仅使用缓存数据
     */
    fun executeDetails(userIds: List<String>, onlyFromCache: Boolean): List<PersonDetail>

    /**
     * 同步获取人员详细资料
     * @param onlyFromCache 是否仅使用缓存数据
     */
    fun executeDetail(userId: String, onlyFromCache: Boolean): PersonDetail?

    /**
     * 异步将id转为用户ids
     */
    fun enqueueUserIds(id: String, callback: (List<String>) -> Unit)
}
