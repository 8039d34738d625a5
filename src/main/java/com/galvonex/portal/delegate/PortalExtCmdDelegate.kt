/*
 * Consumes "cloudwork" extension commands: it optionally mirrors them to the portal log bus,
 * renames their card fields and forwards a command as a CloudWorkUpdateEvent only when it is newer
 * than the last one for its card. Per-card times live in memory, while the last accepted time is
 * persisted in ConfigPrefs.
 */
package com.galvonex.portal.delegate

import android.text.TextUtils
import com.melvenix.android.data.prefs.ConfigPrefs
import com.melvenix.android.util.BusHelper
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent
import com.galvonex.delegate.IExtCmdDelegate
import com.galvonex.log.Logger
import com.galvonex.web.debug.PortalLogBean
import com.galvonex.web.debug2.WebDebugConfig
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class PortalExtCmdDelegate : IExtCmdDelegate {
    private val tag = PortalExtCmdDelegate::class.java.simpleName
    /**
     * Holds the last JSON posted to the log bus; an identical repeat posts only a "cmd again"
     * marker.
     */
    private var lastPostLogValue: String? = null
    private val cloudWorkTimeMap = HashMap<String, Long>()
    /**
     * Returns false only for other commands; every cloudwork command is reported as handled,
     * including ignored ones.
     */
    override fun parseExtCmd(cmd: String, updateTime: Long, jsonObject: JSONObject): Boolean {
        if (!TextUtils.equals("cloudwork", cmd)) {
            return false
        }
        if (WebDebugConfig.getInstance().isPortalLogEnabled(1)) {
            val portalLogBean = jsonObject.toString()
            if (!TextUtils.equals(lastPostLogValue, portalLogBean)) {
                lastPostLogValue = portalLogBean
                BusHelper.post(PortalLogBean("cloudwork", portalLogBean))
            } else {
                BusHelper.post(PortalLogBean("cmd again", ""))
            }
        }

        val keyPath = StringBuilder("cloudwork_")
        try {
            // Mutates the caller's JSONObject: cardName becomes name and cardid becomes id before
            // the event is posted. Key example: cardName "A" with cardid "7" gives
            // "cloudwork_A_7"; with neither present the key is "cloudwork__".
            val cardName = jsonObject.remove("cardName")
            if (cardName != null) {
                jsonObject.put("name", cardName)
                keyPath.append(cardName)
            }
            keyPath.append("_")
            val cardid = jsonObject.remove("cardid")
            if (cardid != null) {
                jsonObject.put("id", cardid)
                keyPath.append(cardid)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val saveKey = keyPath.toString()
        // 本次启动尚未处理过指令时，不晚于上次保存时间的指令视为无效
        if (cloudWorkTimeMap.isEmpty()
            && updateTime <= ConfigPrefs.getInstance().getLong("portalCloudWorkCmdUpdateTime")
        ) {
            Logger.d(tag, "parseExtCmd : invalidCloudCmd =$saveKey")
            return true
        }
        val key = cloudWorkTimeMap[saveKey]
        // Equal or earlier times for the same key fall through and are ignored.
        if (key == null || key < updateTime) {
            cloudWorkTimeMap[saveKey] = updateTime
            BusHelper.getBus().post(CloudWorkUpdateEvent(jsonObject))
            ConfigPrefs.getInstance().putLong("portalCloudWorkCmdUpdateTime", updateTime)
            Logger.d(tag, "parseExtCmd : notify,key=$saveKey")
            return true
        }
        Logger.d(tag, "parseExtCmd : updateTime is min,key=$saveKey")
        return true
    }
}
