/*
 * Keeps one lazily built Room database per process, named after the person id, and hands out its
 * DAOs. init must run before the first database access, because buildDatabase reads the lateinit
 * context. reset closes the instance, so the next access builds a new one, for example after init
 * with another person id.
 */
package com.galvonex.room.base

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import com.galvonex.log.Logger
import com.galvonex.room.appcenter.AppCenterDao
import com.galvonex.room.search.SearchDao

object RoomManager {
    @Volatile
    private var database: YzjRoomDatabase? = null

    private var personId: String = ""
    private lateinit var context: Application

    val appCenterDao: AppCenterDao
        @JvmStatic
        get() = getDatabase().getAppCenterDao()

    val searchDao: SearchDao
        @JvmStatic
        get() = getDatabase().getSearchDao()

    @JvmStatic
    fun getDatabase(): YzjRoomDatabase {
        // The volatile read skips locking once the database exists. The second check inside the
        // lock stops two threads from each building one.
        return database ?: synchronized(this) {
            database ?: buildDatabase().apply {
                database = this
            }
        }
    }

    @JvmStatic
    fun reset() {
        synchronized(this) {
            database?.close()
            database = null
        }
    }

    @JvmStatic
    fun init(context: Application, personId: String) {
        this.context = context
        this.personId = personId
    }

    private fun buildDatabase(): YzjRoomDatabase {
        val dbName = "yzj-room-$personId.db"
        Logger.log("YzjRoomManager", "YzjRoomDatabase instance onCreate dbName = $dbName")
        return Room.databaseBuilder<YzjRoomDatabase>(
            context.applicationContext,
            YzjRoomDatabase::class.java,
            dbName
        ).setJournalMode(RoomDatabase.JournalMode.TRUNCATE).fallbackToDestructiveMigration()
            .allowMainThreadQueries().build()


    }
}
