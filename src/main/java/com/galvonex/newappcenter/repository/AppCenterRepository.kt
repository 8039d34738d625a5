package com.galvonex.newappcenter.repository

import androidx.lifecycle.LiveData
import com.galvonex.logging.Logger
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.RoomManager
import io.reactivex.l

/**
 * 应用缓存逻辑
 */
object AppCenterRepository {
    /**
     * 查询应用
     */
    @JvmStatic
    fun findAppById(appId: String): AppEntity? {
        // Runs the DAO query directly on the calling thread; returns null when no row has this
        // appId.
        return RoomManager.getAppCenterDao().findAppById(appId)
    }

    /**
     * 查询全部应用
     */
    fun getAllApps(): LiveData<List<AppEntity>> {
        return RoomManager.getAppCenterDao().allApps
    }

    /**
     * 更新已缓存应用，主要是刷入新分类名、分类的Id和各种排序值
     * @param appEntity 应用
     */
    fun refreshAppCache(appEntity: AppEntity) {
        // Runs updateFromCache through io.reactivex.a_2.a and the chained calls.
        io.reactivex.a_2.a {
            updateFromCache(appEntity)
        }.a(io.reactivex.f.a_2.bwT()).bvT()
    }

    /**
     * When a row is already stored, its category and ordering fields overwrite those on appEntity,
     * so the stored values win. Without a stored row, appEntity is saved as given. appEntity
     * itself is changed.
     */
    private fun updateFromCache(appEntity: AppEntity) {
        val cacheApps: AppEntity? = RoomManager.getAppCenterDao().findAppById(appEntity.appId)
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
        RoomManager.getAppCenterDao().updateApp(appEntity)
    }

    /**
     * 缓存应用分类
     * @param list 应用分类列表
     */
    fun cacheAppCategories(list: List<AppSortedEntity>) {
        l.aH(list)
            .f(io.reactivex.f.a_2.bwT())
            .d {
                cacheSortedApps(list, it)
            }
    }

    /**
     * Flattens every category's apps into one list and saves it; each apps element is cast to
     * AppEntity, and any other type throws ClassCastException.
     */
    private fun cacheSortedApps(list: List<AppSortedEntity>, sortedAppCategories: List<AppSortedEntity?>?) {
        val appList: MutableList<AppEntity> = ArrayList()
        for (category in list) {
            for (a in category.apps) {
                val app = a as AppEntity
                // 屏蔽应用
                if (!(app.supportType == -1) && (app.supportType and 4) != 4) continue
                app.isAppCenterShow = true
                appList.add(app)
            }
        }
        Logger.info(
            "appCenterModule",
            "apps cache. list size=" + appList.size
        )
        RoomManager.getAppCenterDao().saveApps(appList)
    }

    /**
     * 清除N多应用
     */
    fun clearCache() {
        io.reactivex.a_2.a {
            clearCacheTask()
        }.a(io.reactivex.f.a_2.bwT()).bvT()
    }

    /**
     * Removes every cached app row.
     */
    private fun clearCacheTask() {
        RoomManager.getAppCenterDao().deleteAll()
    }
}
