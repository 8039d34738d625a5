/*
 * Opens mini apps through the service router. The two open methods check AppCenterService that
 * appId is a mini app and return false otherwise. They then build MiniAppParams and funnel them
 * through startMiniApp into a Bundle. startMiniAppWithBundle adds the opening animations and
 * routes to the mini app page.
 */
package com.galvonex.web.miniapp.launcher2

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.melvenix.client.R
import com.galvonex.router.ServiceRouter
import com.galvonex.service.app.AppCenterService
import com.galvonex.web.debug2.WebLog
import com.galvonex.web.miniapp.MiniAppParams

object MiniAppLauncher {
    /**
     * These are the enter and hold animations sent with every launch under the router's animation
     * key.
     */
    private val ANIMATIONS = intArrayOf(R.anim.bottom_to_top_in, R.anim.hold)

    fun openMiniAppFromHttpUrl(activity: Activity, appId: String, url: String): Boolean {
        val appEntity = AppCenterService.getAppById(appId)
        if (appEntity != null && appEntity.miniApp && !TextUtils.isEmpty(url)) {
            val miniAppUri: Uri =
                Uri.parse(url)
                    .buildUpon()
                    .scheme("miniapp")
                    .authority(appId)
                    .build()
            WebLog.logDebug("miniapp httpUrlCompatGotoMiniApp,miniAppUri = $miniAppUri")
            val miniAppParams = MiniAppParams.Builder().setUrl(miniAppUri.toString()).setAppId(appId)
            startMiniApp(activity, miniAppParams, false)
            return true
        }
        return false
    }

    /**
     * Unlike the http variant, the url is neither checked nor rewritten and is passed through as
     * given.
     */
    fun openMiniAppFromLightApp(activity: Activity, appId: String, url: String): Boolean {
        val appEntity = AppCenterService.getAppById(appId)
        if (appEntity != null && appEntity.miniApp) {
            WebLog.logDebug("miniapp lightAppcompatGotoMiniApp,appId = $appId")
            val miniAppParams = MiniAppParams.Builder().setUrl(url).setAppId(appId)
            startMiniApp(activity, miniAppParams, false)
            return true
        }
        return false
    }

    @JvmStatic
    @JvmOverloads
    fun startMiniApp(context: Context, builder: MiniAppParams.Builder, newTask: Boolean = false) {
        startMiniApp(context, builder.create(), newTask)
    }

    @JvmStatic
    fun startMiniApp(context: Context, miniAppParams: MiniAppParams, newTask: Boolean) {
        val bundle = Bundle().apply {
            putString("appid", miniAppParams.appId)
            putString("webviewUrl", miniAppParams.url)
            putString("titleName", miniAppParams.title)
            putString("pid", miniAppParams.pid)
            putString("path", miniAppParams.path)
            // Multi-task launches reuse appId as the task id.
            if (miniAppParams.isMultipleTask) {
                putString("multipleTaskId", miniAppParams.appId)
            }
        }
        startMiniAppWithBundle(context, bundle, newTask)
    }

    @JvmStatic
    fun startMiniAppWithBundle(context: Context, data: Bundle, newTask: Boolean) {
        // This writes the animation array under the router's animation key, replacing any value
        // the caller already put there.
        data.putIntArray("DRouter_start_activity_animation", ANIMATIONS)
        ServiceRouter.open(context, "cloudhub://mini/app", data, newTask)
    }

}
