/*
 * Room data access for app_table: getAll returns the whole table as LiveData that emits again when
 * the table changes, while the other calls block the caller's thread for lookup, bulk insert or
 * update, delete and full replacement.
 */
package com.galvonex.room.appcenter

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AppCenterDao {

    @Query("SELECT * FROM app_table")
    fun getAll(): LiveData<List<AppEntity>>

    @Query("DELETE FROM app_table")
    fun deleteAll()

    @Query("DELETE FROM app_table")
    fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(appList: MutableList<AppEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(appList: MutableList<AppEntity>)

    @Delete
    fun delete(app: AppEntity)

    @Query("SELECT * from app_table WHERE id =:id")
    fun findById(id: String): AppEntity?

    fun replaceAll(appList: MutableList<AppEntity>) {
        // Clearing first drops rows missing from appList before the new ones are inserted.
        deleteAll()
        insertAll(appList)
    }

}
