/*
 * Holds one app category with its ordering key, builds it from JSON, and sorts categories by seq.
 */
package com.galvonex.newappcenter.data

import com.melvenix.android.util.ResUtils
import com.galvonex.appcenter.R
import com.galvonex.room.appcenter.AppEntity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

/**
 * App归类对象
 */
data class AppSortedEntity(
        var apps: ArrayList<AppEntity> = ArrayList(),
        var categoryName: String? = ResUtils.getString(R.string.app_sort),
        var categoryId: Long? = null,
        var seq: Int = 0,
        var size: Int = 0
) : Serializable, Comparable<AppSortedEntity> {

    /**
     * Orders by seq alone, ascending; categories with equal seq compare as 0 even when their other
     * fields differ.
     */
    override fun compareTo(other: AppSortedEntity): Int {
        return seq.compareTo(other.seq)
    }

    companion object {
        fun fromJson(obj: JSONObject): AppSortedEntity {
            return AppSortedEntity().apply {
                categoryName = obj.optString("categoryName")
                // optLong gives 0 when categoryId is absent, so the id is never null after
                // parsing.
                categoryId = obj.optLong("categoryId")
                seq = obj.optInt("seq")
                size = obj.optInt("size")
                apps = arrayListOf()
                // A missing apps array throws here and is only logged, leaving apps empty while
                // the other fields stay set.
                try {
                    var jsAppList = obj.getJSONArray("apps")
                    var i = 0
                    val n = jsAppList.length()
                    while (i < n) {
                        var app = jsAppList.optJSONObject(i)
                        apps.add(AppEntity.parse(app))
                        ++i
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

    }
}
