/*
 * Reads and writes cached app-centre apps through RoomManager.appCenterDao. Single lookups run on
 * the caller's thread and the full list comes back as LiveData. Refreshing, caching categories and
 * clearing are started on the RxJava io scheduler and return before the database work is done.
 * When apps are written back, ordering values already stored for the same appId are kept in place
 * of the incoming ones.
 */
package com.galvonex.newappcenter.repository

import androidx.lifecycle.LiveData
import com.galvonex.log.Logger
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.RoomManager
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * 应用缓存逻辑
 */
object AppCenterRepository {
    /**
     * 查询应用
     */
    @JvmStatic
    fun findAppById(appId: String): AppEntity? {
        // Queries on the calling thread; gives null when no cached app has this id.
        return RoomManager.appCenterDao.findById(appId)
    }

    /**
     * 查询全部应用
     */
    fun getAllApps(): LiveData<List<AppEntity>> {
        return RoomManager.appCenterDao.getAll()
    }

    /**
     * 更新已缓存应用，主要是刷入新分类名、分类的Id和各种排序值
     * @param appEntity 应用
     */
    fun refreshAppCache(appEntity: AppEntity) {
        // Runs updateFromCache on the io scheduler.
        Completable.fromAction {
            updateFromCache(appEntity)
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    /**
     * Changes the caller's appEntity in place on the io thread, so the caller's object gains the
     * copied values only after this has run.
     */
    private fun updateFromCache(appEntity: AppEntity) {
        val cacheApps: AppEntity? = RoomManager.appCenterDao.findById(appEntity.appId)
        // With no stored row, the entity is written exactly as given.
        if (cacheApps != null) {
            appEntity.categoryName = cacheApps.categoryName
            appEntity.categoryId = cacheApps.categoryId
            appEntity.gseq = cacheApps.gseq
            appEntity.seq = cacheApps.seq
            appEntity.cseq = cacheApps.cseq
            appEntity.hidden = cacheApps.hidden
            appEntity.setAppCenterShow(cacheApps.isAppCenterShow)
        }
        Logger.info(
            "appCenterModule",
            "appid=" + appEntity.appId + " , cache refresh"
        )
        RoomManager.appCenterDao.insertAll(mutableListOf(appEntity))
    }

    /**
     * 缓存应用分类
     * @param list 应用分类列表
     */
    fun cacheAppCategories(list: List<AppSortedEntity>) {
        Observable.just(list)
            .subscribeOn(Schedulers.io())
            .subscribe {
                cacheSortedApps(list, it)
            }
    }

    private fun cacheSortedApps(list: List<AppSortedEntity>, sortedAppCategories: List<AppSortedEntity?>?) {
        val appList: MutableList<AppEntity> = ArrayList()
        for (category in list) {
            for (a in category.apps) {
                // Every entry in a category's apps must be an AppEntity, or this cast throws.
                val app = a as AppEntity
                // 屏蔽应用
                if (!(app.supportType == -1) && (app.supportType and 4) != 4) continue
                // Every app this method writes is marked as shown in the app centre.
                app.isAppCenterShow = true
                // The order the user gave on the sort page stays.
                RoomManager.appCenterDao.findById(app.appId)?.let { app.seq = it.seq }
                appList.add(app)
            }
        }
        Logger.info(
            "appCenterModule",
            "apps cache. list size=" + appList.size
        )
        // Written in one call, after all categories have been walked.
        RoomManager.appCenterDao.insertAll(appList)
    }

    /**
     * 清除N多应用
     */
    fun clearCache() {
        // Deletes every cached app in the background; the call returns before the rows are gone.
        Completable.fromAction {
            clearCacheTask()
        }.subscribeOn(Schedulers.io()).subscribe()
    }

    private fun clearCacheTask() {
        RoomManager.appCenterDao.deleteAll()
    }
}
