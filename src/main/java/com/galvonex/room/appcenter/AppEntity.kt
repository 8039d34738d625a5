package com.galvonex.room.appcenter

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable
import org.json.JSONObject

/**
 * An app of the app center, one row of app_table keyed by appId (column "id").
 */
@Entity(tableName = "app_table")
class AppEntity : Serializable {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var appId: String = ""
    var appName: String? = null
    var appLogo: String? = null
    var appAddress: String? = null
    var appAuth: String? = null
    var fProfile: String? = null
    var appType: Int = 0
    var pid: String? = null
    var miniApp: Boolean = false
    var fIsSelf: Int = 0
    /** -1 is shown everywhere; otherwise bit 4 marks an app the app center shows. */
    var supportType: Int = -1
    var categoryName: String? = null
    var categoryId: Long? = null
    var gseq: Int = 0
    var seq: Int = 0
    var cseq: Int = 0
    var hidden: Boolean = false
    @JvmField
    var isAppCenterShow: Boolean = false

    fun setAppCenterShow(show: Boolean) {
        isAppCenterShow = show
    }

    companion object {
        /** Reads an app of a category's "apps" array; absent keys keep the defaults. */
        @JvmStatic
        fun parse(obj: JSONObject?): AppEntity = AppEntity().apply {
            if (obj == null) return@apply
            appId = obj.optString("appId")
            appName = obj.optString("appName", null)
            appLogo = obj.optString("appLogo", null)
            appAddress = obj.optString("appAddress", null)
            appAuth = obj.optString("appAuth", null)
            fProfile = obj.optString("fProfile", null)
            appType = obj.optInt("appType")
            pid = obj.optString("pid", null)
            miniApp = obj.optBoolean("miniApp")
            fIsSelf = obj.optInt("fIsSelf")
            supportType = obj.optInt("supportType", -1)
            categoryName = obj.optString("categoryName", null)
            if (obj.has("categoryId")) categoryId = obj.optLong("categoryId")
            gseq = obj.optInt("gseq")
            seq = obj.optInt("seq")
            cseq = obj.optInt("cseq")
            hidden = obj.optBoolean("hidden")
        }
    }
}
