/*
 * A single hook that receives a Context when the user logs out.
 */
package com.galvonex.delegate

import android.content.Context

interface UserLogoutDelegate {

    /**
     * 解析用户注销逻辑
     */
    fun parseUserLogout(context: Context)

}
