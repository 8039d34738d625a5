/*
 * One search_history row. Its id stays null until Room generates it on insert, and searchInfo is
 * stored as a serialized blob through ObjectSerializer.
 */
package com.galvonex.room.search

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "search_history")
data class SearchHistory(
    @PrimaryKey(autoGenerate = true)
    val id: Int? = null,
    @ColumnInfo(name = "search_keyword")
    var keyWord: String?,
    @ColumnInfo(name = "search_update_time")
    var updateTime: Long?,
    @ColumnInfo(name = "search_type")
    var searchType: Int?,
    @ColumnInfo(name = "red_json")
    var searchInfoId: String?,
    @ColumnInfo(name = "search_info")
    var searchInfo: Serializable?
) : Serializable
