/*
 * Shows the outcome of the one-shot location request started by AppEnvCheckActivity as an
 * AlertDialog on that activity. Success shows the returned location's string form. Failure
 * combines the activity's locationSdkName and mapKey, both filled by showLocationSdk, with the
 * error code and message.
 */
package com.melvenix.android.coloreggs

import android.app.AlertDialog
import com.galvonex.location.data.YZJLocation
import com.galvonex.location.data.config.LocationConfig
import com.galvonex.location.listener.OnceLocationListener

class LocationCheckListener(private val activity: AppEnvCheckActivity) : OnceLocationListener {

    override fun onReceivedOnceLocation(sdkType: Int, locationConfig: LocationConfig?,
                                        yzjLocation: YZJLocation?) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage("定位成功：\n" + yzjLocation)
        dialog.create().show()
    }

    override fun onError(sdkType: Int, locationConfig: LocationConfig?, errCode: Int,
                         errMsg: String?) {

        val dialog = AlertDialog.Builder(activity)
        val errLog = "mapKey = " + activity.mapKey + "\nerrorCode = " + errCode + "\n" + errMsg
        dialog.setMessage(activity.locationSdkName + "定位失败：\n" + errLog)
        dialog.create().show()

    }

}
