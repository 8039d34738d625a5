/*
 * Contract for supplying a tab icon as an Android resource ID.
 */
package com.galvonex.service

interface TabIconProvider {
    fun getIconResId(): Int
}
