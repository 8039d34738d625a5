/*
 * Stores the JSONObject passed to parseGrayParams and then calls onParamsCallback. Inside that
 * callback, subclasses read values through optInt and optString, or copy an int into ConfigPrefs.
 */
package com.galvonex.delegate

import com.melvenix.android.data.prefs.ConfigPrefs

import org.json.JSONObject

abstract class SampleGrayParamsDelegate : IGrayParamsDelegate {

    /**
     * This is lateinit, so calling the opt helpers before parseGrayParams throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var jsonObject: JSONObject

    override fun parseGrayParams(jsonObject: JSONObject) {
        this.jsonObject = jsonObject
        onParamsCallback()
    }

    fun optInt(key: String, defaultValue: Int = 0): Int {
        return this.jsonObject.optInt(key, defaultValue)
    }

    fun optString(key: String, defaultValue: String = ""): String {
        return this.jsonObject.optString(key, defaultValue)
    }

    fun saveIntCompanyPrefs(key: String, defaultValue: Int = 0) {
        ConfigPrefs.getInstance().putInt(key, optInt(key, defaultValue))
    }

    abstract fun onParamsCallback()

}
