/*
 * Looks up a value by string key; the result is untyped and may be null.
 */
package com.galvonex.delegate

/**
 * 类名(获取后台开关值)
 */
interface FeatureValueDelegate {

    fun getFeatureValue(key: String): Any?

}
