/*
 * Turns the cached app list from AppCenterRepository into category groups for the home screen, and
 * fetches app authorization info on request. A MediatorLiveData observes the repository. Each
 * non-empty emission is regrouped by sortApps and published through getSortedApps, while an empty
 * emission leaves the last published groups in place. requestAppAuth runs a HasAppAuthRequest
 * through RequestManager and passes the result to the caller's lambda when the request succeeds.
 */
package com.galvonex.newappcenter.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ResUtils
import com.galvonex.config.FeatureConfigsManager
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.repository.AppCenterRepository
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.request.HasAppAuthRequest.AppAuthInfo
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.appcenter.R
import java.util.ArrayList
import java.util.Comparator

class AppCenterViewModel: ViewModel() {

    private val sortedApps:MediatorLiveData<List<AppSortedEntity>> = MediatorLiveData()

    init {
        sortedApps.addSource(AppCenterRepository.getAllApps()) {
            onAppsChanged(it)
        }
    }

    fun getSortedApps(): LiveData<List<AppSortedEntity>> {
        return sortedApps
    }

    private fun onAppsChanged(list: List<AppEntity>) {
        Logger.log("appCenterModule", "apps cache onChanged. list size=" + list.size)
        if (list.isNotEmpty()) {
            sortedApps.value = sortApps(list)
        }
    }

    fun requestAppAuth(callback:(appAuthInfo:AppAuthInfo)->Unit) {
        val request = HasAppAuthRequest(AppAuthCallback(callback))
        RequestManager.getInstance().execute(request)
    }

    fun sortApps(apps:List<AppEntity>): List<AppSortedEntity> {
        val hideRecentPublish = FeatureConfigsManager.getInstance().getBoolean("hideRecentPublish", false)
        val recentPublishList = mutableListOf<AppEntity>()
        // Groups are keyed by categoryId in first-seen order, and a null id forms its own group.
        // The groups are sorted again below, so this order is only the starting point.
        val map = linkedMapOf<Long?, ArrayList<AppEntity>>()
        for (app in apps) {
            // An fIsSelf of 1 puts an app into the recent-publish group, and the app still also
            // goes into its own category. The hideRecentPublish feature flag, false by default,
            // leaves that group out.
            if (app.fIsSelf == 1 && !hideRecentPublish) {
                recentPublishList.add(app)
            }
            val existList = map[app.categoryId]
            if (existList == null) {
                val entities = arrayListOf(app)
                map[app.categoryId] = entities
            }else {
                existList.add(app)
            }
        }

        val sortedApps = map.map { it:Map.Entry<Long?, ArrayList<AppEntity>> ->
            // A category shows its apps in their seq order, which a drag on the sort page writes.
            val value = ArrayList(it.value.sortedBy { app -> app.seq })
            // Name, id and cseq come from the first app after the seq sort. Every group holds at
            // least one app, so first() always has an element.
            AppSortedEntity(value,value.first().categoryName,value.first().categoryId,value.first().cseq,value.size)
        }.toMutableList().apply {
            // Orders the groups by AppSortedEntity's own compareTo.
            sort()
        }
        if (recentPublishList.isNotEmpty()) {
            if (recentPublishList.size > 1) {
                recentPublishList.sortWith(AppIdComparator())
            }
            // The recent group goes at index 0 and keeps at most eight apps, highest numeric id
            // first. For example, ids 3, 12 and 7 become 12, 7, 3.
            sortedApps.add(0,AppSortedEntity(ArrayList(recentPublishList.take(8)),
                ResUtils.getString(R.string.m_appcenter_recent_publish),
                0))
        }
        Logger.log("appCenterModule","appsSort success categroySize=${sortedApps.size}")
        return sortedApps
    }

    // Orders apps by their numeric app id, descending.
    private class AppIdComparator : Comparator<AppEntity> {
        /**
         * Arguments are swapped to get descending order. An id that does not parse as a Long
         * becomes null, and compareValues ranks null lowest, so such apps end up last.
         */
        override fun compare(o1: AppEntity, o2: AppEntity): Int {
            return compareValues(o2.appId.toLongOrNull(), o1.appId.toLongOrNull())
        }
    }

    private class AppAuthCallback(private val callback: (appAuthInfo: AppAuthInfo) -> Unit): Response.Callback<AppAuthInfo>(){
        override fun onSuccess(data: AppAuthInfo) {
            handleAppAuth(data)
        }

        override fun onFailure(error: NetworkException) {
        }

        protected fun handleAppAuth(appAuthInfo: AppAuthInfo) {
            callback(appAuthInfo)
        }

    }
}
