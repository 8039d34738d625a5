/*
 * Turns the result of a body-less logout request into one Boolean callback: true on success, false
 * on failure, when the error message is also toasted.
 */
package com.galvonex.account.safe

import com.melvenix.android.util.ToastHelper
import com.galvonex.context.ActivityTracker
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.Response

/**
 * Description：登出设备回调
 */
class LogoutDeviceCallback(private val onSuccessListener: (Boolean) -> Unit) : Response.Listener<Void>() {
    override fun onSuccess(result: Void?) {
        onSuccessListener.invoke(true)
    }

    override fun onFail(exception: NetworkException) {
        onSuccessListener.invoke(false)
        ToastHelper.showText(ActivityTracker.getContext(), exception.errorMessage)
    }
}
