/*
 * Declares navigation actions registered under the name INavigationService: forwarding a titled
 * app message from an activity, with a default request code of 1, opening a light app by URL or
 * ID, and handling a scheme string.
 */
package com.galvonex.service

import android.app.Activity
import android.content.Context
import com.galvonex.android.service.base.IYzjService

interface INavigationService: IYzjService{
    companion object {
        const val NAME = "INavigationService"
    }

    fun forward(activity: Activity
               , msgTitle: String
               , appName: String
               , appTitle: String
               , appContent: String
               , url: String
               , appThumb: String
               , requestCode: Int = 1)

    fun goToLightApp(context: Context,
                         appUrl: String?,
                         appId: String?,
                         appTitle: String?)

    fun parseScheme(context: Context, scheme: String)

}
