/*
 * Room access to search_history: getByIds observes the chosen rows as LiveData, while the other
 * calls block the caller's thread for keyword lookup, insert, update, delete and clearing.
 */
package com.galvonex.room.search

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SearchDao {

    @Query("SELECT * FROM search_history WHERE id IN (:ids)")
    fun getByIds(ids: List<Int>): LiveData<List<SearchHistory>>

    /**
     * LIMIT 1 returns one row even when several rows share the keyword. This query does not fix
     * which one.
     */
    @Query("SELECT * FROM search_history WHERE search_keyword = :keyWord  LIMIT 1")
    fun findByKeyWord(keyWord: String): SearchHistory?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(users: MutableList<SearchHistory>)

    /**
     * An entity with a null id gets a newly generated id. An existing id replaces that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(users: SearchHistory)

    @Delete
    fun delete(users: SearchHistory)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(users: SearchHistory)

    @Query("DELETE FROM search_history")
    fun deleteAll()

}
