/*
 * Takes a type string and an already parsed JSONObject, and returns a Boolean.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard

import org.json.JSONObject

interface IDirectPushCmdDelegate : IProguard {

    fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean

}
