/*
 * Holds the device list for the screen and queues the three account-security requests through
 * RequestManager. A load publishes its result into deviceList. Logout and delete only report a
 * Boolean to the caller's lambda, so refreshing the list is left to the caller.
 */
package com.galvonex.account.safe

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvenix.android.util.ToastHelper
import com.galvonex.context.ActivityTracker
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response

class ManageDevicesViewModel : ViewModel() {

    private val deviceListLiveData = MutableLiveData<List<UserDeviceEntity>>()
    val deviceList: LiveData<List<UserDeviceEntity>>
        get() = deviceListLiveData

    fun loadDevices() {
        RequestManager.getInstance().enqueue(GetUserDevicesRequest(object : Response.Listener<List<UserDeviceEntity>>() {
            override fun onSuccess(result: List<UserDeviceEntity>?) {
                result?.also {
                    // A null or empty reply leaves the current value unchanged, and observers are
                    // not notified.
                    if (it.isNotEmpty()) {
                        deviceListLiveData.value = it
                    }
                }
            }

            override fun onFail(exception: NetworkException) {
                // A failure only shows a toast; deviceList keeps its last value.
                ToastHelper.showText(ActivityTracker.getContext(), exception.errorMessage)
            }
        }))
    }

    fun logoutDevice(deviceId: String, onSuccessListener: (Boolean) -> Unit) {
        RequestManager.getInstance().enqueue(LogoutUserDeviceRequest(deviceId, LogoutDeviceCallback(onSuccessListener)))
    }

    fun deleteDevice(deviceId: String, onSuccessListener: (Boolean) -> Unit) {
        RequestManager.getInstance().enqueue(DeleteUserDeviceRequest(deviceId, DeleteDeviceCallback(onSuccessListener)))
    }
}
