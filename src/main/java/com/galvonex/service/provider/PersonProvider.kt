/*
 * Looks up person details under the service name "person". It tries the local PersonDao first,
 * then the table of outer persons, and only then asks the server to sync the missing accounts into
 * the database before reading again. Ids may arrive with or without the outer-person suffix, so
 * lookups strip it and append it again where needed. Async lookups go through PersonLoader, or
 * through a network request whose result PersonIdsCallback maps to ids.
 */
package com.galvonex.service.provider

import android.content.Context
import com.melvenix.android.config.HostConfig
import com.melvenix.android.dao.PersonDao
import com.melvenix.android.util.ActivityNavigator
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.contact.personselected.compensate.OidToPersonsRequest
import com.galvonex.common.CommonConstants
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.service.IPersonService
import com.galvonex.utils.PersonLoader
import org.apache.commons.collections.CollectionUtils
import java.util.ArrayList
import java.util.LinkedList

class PersonProvider : IYzjProvider<IPersonService>, IPersonService {
    override fun newService(context: Context?): IPersonService {
        return this
    }

    override fun getServiceName(): String {
        return "person"
    }

    /**
     * With onlyFromCache true this never syncs. Otherwise a cache miss strips the suffix, asks for
     * a sync of that account and then reads by account again, so the result can still be null.
     */
    override fun executeDetail(userId: String, onlyFromCache: Boolean): PersonDetail? {
        val personDetailFromCache = if (onlyFromCache) {
            getPersonDetailFromCache(userId)
        } else {
            getPersonDetailFromCache(userId) ?: let {
                val pureId = userId.removeSuffix(CommonConstants.OUTER_ENDING)
                //缓存是空，则去服务器拉sync这个人的数据，然后再去库中获取
                syncPersonIntoDB(pureId)
                PersonDao.getInstance().findPersonDetailByAccount(pureId + CommonConstants.OUTER_ENDING)
            }
        }
        return personDetailFromCache
    }

    override fun executeDetails(userIds: List<String>, onlyFromCache: Boolean): List<PersonDetail> {
        // Empty input returns a new empty list without touching the database.
        if (CollectionUtils.isEmpty(userIds)) return ArrayList()
        val personDetails =
            PersonDao.getInstance().queryPersonDetails(userIds, false, true) ?: ArrayList()
        // 已经找到全部的人员信息直接返回
        if (personDetails.size == userIds.size) {
            return personDetails
        }

        val syncOutUserIds = mutableListOf<String>()
        // Removes one occurrence per found detail, matched by wbUserId, leaving only the ids still
        // missing.
        val synchronizeIds = userIds.toMutableList().apply {
            // 直接剔除已经在缓存找到的人员id
            personDetails.forEach {
                remove(it.wbUserId)
            }
        }
        // Gives each id the HostConfig suffix, so "u1" and "u1"+suffix both become "u1"+suffix and
        // no id carries it twice.
        synchronizeIds.forEach {
            // 找外部人员，则要将Id拼接为 "id+OUTER_ENDING"
            syncOutUserIds.add(it.removeSuffix(HostConfig.OUTER_ENDING) + HostConfig.OUTER_ENDING)
        }

        // 去外部人员表中搜索此id
        getOutDetails(syncOutUserIds)?.also {
            // Found outer details are added before the count check, so the early return includes
            // them.
            personDetails.addAll(it)
            // 外部成员也找到了，直接返回
            if (it.size == syncOutUserIds.size) {
                // Outer details are matched by id, which for these records is the suffixed key
                // built above.
                return personDetails
            }
            // 直接过滤已经找到的外部人员数据
            it.forEach { detail ->
                syncOutUserIds.remove(detail.id)
            }
        }

        // 只从数据库中获取的话，返回已经查找到的人员信息
        if (onlyFromCache) {
            return personDetails
        }
        ///////// 以下为从服务器上拉取数据的动作
        syncPersonIntoDB(syncOutUserIds)
        // Reads the outer table again with the same id list after the sync; ids still not found
        // are simply left out of the result.
        getOutDetails(syncOutUserIds)?.also {
            personDetails.addAll(it)
        }
        return personDetails
    }

    override fun enqueueDetail(userId: String, callback: (PersonDetail?) -> Unit) {
        // The callback fires only when a detail is loaded; a null detail never calls back.
        PersonLoader.load(userId) { openId, personDetail ->
            personDetail?.also(callback)
        }
    }

    override fun enqueueUserIds(openIds: String, callback: (List<String>) -> Unit) {
        // openIds goes to setParams unchanged as one string, and PersonIdsCallback maps the reply
        // to wbUserIds.
        val request = OidToPersonsRequest(PersonIdsCallback(callback))
        request.setParams(openIds)
        RequestManager.getInstance().execute(request)
    }


    /**
     * Tries the plain id first, then the outer account key built from it.
     */
    private fun getPersonDetailFromCache(wbUserId: String): PersonDetail? {
        val personPure = wbUserId.removeSuffix(CommonConstants.OUTER_ENDING)
        return PersonDao.getInstance().findPersonDetail(personPure)
            ?: PersonDao.getInstance()
                .findPersonDetailByAccount(personPure + CommonConstants.OUTER_ENDING)
    }

    private fun getOutDetails(ids: List<String>): List<PersonDetail>? {
        return PersonDao.getInstance().queryOutPersonDetails(ids, true)
    }

    private fun syncPersonIntoDB(account: String) {
        // Wraps one account in a list after appending the HostConfig suffix; executeDetail passes
        // the id already stripped of it.
        syncPersonIntoDB(LinkedList(listOf(account + HostConfig.OUTER_ENDING)))
    }

    private fun syncPersonIntoDB(accountList: List<String>) {
        ActivityNavigator.syncPersons(accountList)
    }

    override fun applyOptions(context: Context?) {
    }
}
