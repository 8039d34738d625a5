/*
 * Takes a command name, a Long update time and a JSONObject payload, and returns a Boolean.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard

import org.json.JSONObject

/**
 * 类名(外部命令处理)
 */
interface IExtCmdDelegate : IProguard {

    fun parseExtCmd(cmd: String, updateTime: Long, jsonObject: JSONObject): Boolean

}
