/*
 * A single callback that gives implementations a Context after deregistration.
 */
package com.galvonex.delegate

import android.content.Context

/**
 * 类名(注销成功会回调)
 */
interface AccountUnRegisterDelegate {

    fun parseAccountUnRegister(context: Context)
}
