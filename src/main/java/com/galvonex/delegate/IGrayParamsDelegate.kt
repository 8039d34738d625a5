/*
 * Receives a JSONObject of parameters and returns nothing; SampleGrayParamsDelegate implements it.
 */
package com.galvonex.delegate

import com.galvonex.android.service.base.IProguard

import org.json.JSONObject

interface IGrayParamsDelegate : IProguard {

    fun parseGrayParams(jsonObject: JSONObject)

}
