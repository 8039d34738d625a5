package com.galvonex.service.app

import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.base.RoomManager

/**
 * The app center's apps as stored locally.
 */
object AppCenterService {

    @JvmStatic
    fun getAppById(appId: String): AppEntity? = RoomManager.appCenterDao.findById(appId)
}
