/*
 * Room database holding the SearchHistory and AppEntity tables at schema version 2.
 * ObjectSerializer's converters apply to all of its entities and DAOs, and Room generates the
 * implementation behind both DAO getters.
 */
package com.galvonex.room.base

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.galvonex.room.appcenter.AppCenterDao
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.room.search.SearchDao
import com.galvonex.room.search.SearchHistory

@Database(
    entities = [
        SearchHistory::class,
        AppEntity::class
    ],
    version = 2
)

@TypeConverters(ObjectSerializer::class)
abstract class YzjRoomDatabase : RoomDatabase() {

    abstract fun getSearchDao(): SearchDao

    abstract fun getAppCenterDao(): AppCenterDao

}
