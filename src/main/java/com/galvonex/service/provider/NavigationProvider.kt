/*
 * Exposes navigation under the service name "INavigationService" by passing each call straight on
 * to ActivityNavigator or UrlHandler. Because newService returns the same instance, one provider
 * object serves every caller, and applyOptions does nothing.
 */
package com.galvonex.service.provider

import android.app.Activity
import android.content.Context
import com.melvenix.android.util.ActivityNavigator
import com.melvenix.android.util.UrlHandler
import com.galvonex.android.service.base.IYzjProvider
import com.galvonex.service.INavigationService

class NavigationProvider :
        IYzjProvider<INavigationService>, INavigationService {
    /**
     * Returns itself rather than a new object; the context is ignored.
     */
    override fun newService(context: Context?): NavigationProvider {
        return this
    }

    override fun getServiceName(): String {
        return "INavigationService"
    }

    override fun forward(
            activity: Activity,
            msgTitle: String,
            appName: String,
            appTitle: String,
            appContent: String,
            url: String,
            appThumb: String,
            requestCode: Int
    ) {
        ActivityNavigator.forward(
                activity,
                msgTitle,
                appName,
                appTitle,
                appContent,
                url,
                appThumb,
                requestCode
        )
    }

    override fun goToLightApp(
            context: Context,
            appUrl: String?,
            appId: String?,
            appTitle: String?
    ) {
        // The title is passed twice, filling two of openLightApp's arguments, and the last
        // argument is null.
        UrlHandler.openLightApp(context, appUrl, appId, appTitle, appTitle, null)
    }

    override fun applyOptions(context: Context?) {
    }

    override fun parseScheme(context: Context, scheme: String) {
        // Passes null as the third argument.
        UrlHandler.parseScheme(context, scheme, null)
    }
}
