/*
 * Opens an app-center entry by choosing a route from its fields, fills up to three tag labels in a
 * list row, and sends an admin notification request. launchApp tries the routes in order: the
 * mini-app flag, then a cloudhub: or xuntong: address handled in-app, then the appType switch. In
 * that switch, type 1 covers a few built-in ids, 2 and 4 open through AppService, 5 opens by pid,
 * and 3 opens only after a confirmation dialog. Any other type, and a type-1 entry that is not
 * built in, shows the same toast. Admin-message results are reported only as toasts.
 */
package com.galvonex.newappcenter.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.melvenix.android.data.prefs.FocusPrefs
import com.melvenix.android.util.ToastHelper
import com.melvenix.android.util.EventTracker
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.TextUtil
import com.dornemex.eas.eclite.model.Me
import com.galvonex.app.ActivityTracker
import com.galvonex.appcenter.R
import com.galvonex.appcenter.adapter.viewholder.AppCenterNormalViewHolder
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.request.SendAdminMessageRequest
import com.galvonex.room.appcenter.AppEntity
import com.galvonex.router.ServiceRouter
import com.galvonex.service.app.AppNavigator
import com.galvonex.service.app.AppService
import com.galvonex.utils.dialog.DialogHelper
import org.json.JSONException
import org.json.JSONObject

object AppLauncher {

    /**
     * 打开应用
     *
     * @param activity      context
     * @param item          应用
     * @param bannerSource  banner来源
     * @param bannerTitle   banner标题
     * @param requestCode   requestCode
     */
    @JvmStatic
    fun launchApp(
        activity: Activity, item: AppEntity,
        bannerSource: String? = null, bannerTitle: String? = null, requestCode: Int = -1
    ) {
        // Checked first, so a mini app's address and type are never looked at.
        if (item.miniApp) {
            // 先判断是否小程序应用，再判断内容为空的情况
            AppService.getInstance().openMiniApp(activity, item.appId, item.appName)
            return
        }

        // 内部跳转
        if (item.appAddress != null && isAddressValid(item.appAddress) && (item.appAddress!!.startsWith("cloudhub:") || item.appAddress!!.startsWith(
                "xuntong:"
            ))
        ) {
            // Reached only when the address has a non-empty scheme and starts, case-sensitively,
            // with "cloudhub:" or "xuntong:".
            var scheme: String? = ""
            val uri = Uri.parse(item.appAddress)
            scheme = uri.scheme
            // A host of "nativeapp" opens the native app whichever of the two schemes is used.
            if (TextUtils.equals("nativeapp", uri.host)) {
                AppService.getInstance().openNativeApp(activity, item.appId, item.appName, uri)
            } else {
                if (scheme == null) {
                    Toast.makeText(ActivityTracker.getContext(), "scheme is null！", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                if (scheme == "cloudhub") {
                    AppService.getInstance().openUri(activity, item.appAddress, null)
                } else if (scheme == "xuntong") {
                    val uriParse = Uri.parse(item.appAddress!!.replaceFirst(":", "://"))
                    val queryParameterNames: Set<String> = uriParse.queryParameterNames
                    val dataJson = JSONObject()
                    for (queryParamName in queryParameterNames) {
                        try {
                            val queryValue = uriParse.getQueryParameter(queryParamName)
                            dataJson.put(queryParamName, queryValue)
                        } catch (e1: JSONException) {
                            e1.printStackTrace()
                        }
                    }
                    val router = uriParse.host
                    // With no host, nothing is opened and the method returns silently.
                    if (router != null) {
                        AppService.getInstance().openRouter(activity, router, dataJson)
                    }
                }
            }
            // Returns so an address-based launch never falls through to the appType switch.
            return
        }

        when (item.appType) {
            1 -> {
                if (handleSpecialApp(activity, item)) {
                    // 处理签到、我的文件、+号，这几个特殊应用
                    return
                }
                ToastHelper.show(activity, activity.getString(R.string.m_app_center_toast_50))
            }

            // A non-empty bannerTitle replaces the app name as the title passed on.
            2, 4 -> AppService.getInstance().openApp(
                activity, item.appId,
                if (TextUtils.isEmpty(bannerTitle)) item.appName else bannerTitle,
                bannerSource,
                requestCode,
                item.appAddress
            )

            5 -> AppService.getInstance().openAppByPid(activity, item.pid, null)

            // Type 3 opens only if the user confirms the dialog.
            3 -> showConfirmDialog(activity, item)

            else -> ToastHelper.show(activity, activity.getString(R.string.m_app_center_toast_50))
        }
    }

    /**
     * 处理签到、文件夹、+号，这几个特殊应用
     * @return 是否处理了
     */
    private fun handleSpecialApp(activity: Activity, item: AppEntity): Boolean {
        // 签到的特殊处理
        if (item.appId == "900001") {
            ServiceRouter.route(activity, "cloudhub://signin")
            EventTracker.trackEvent("app_signin_open")

            return true
        }
        // 我的文档的特殊处理
        else if (item.appId == "900003") {
            // The flag is cleared before routing, so the file guide appears only on the first open
            // and the file app opens after that.
            if (FocusPrefs.isFirstOpenMyFile()) {
                FocusPrefs.setFirstOpenMyFile(false)
                ServiceRouter.route(activity, "cloudhub://fileold/myfileguide")
            } else {
                AppNavigator.goToAppUrl(activity, "101091498", "to=yzj_file")
            }
            EventTracker.trackEvent("app_myfile")

            return true
        }
        // +号的处理
        else if (item.appId == "800001") {
            ServiceRouter.route(activity, "cloudhub://scan")
            EventTracker.traceEvent("shortcut_scan_open", "+号打开")

            return true
        }

        // False makes launchApp show the generic toast for type 1.
        return false
    }

    /**
     * The dialog message is the app name wrapped in two string resources; the trailing lambda runs
     * openAppAddress when its button is clicked.
     */
    private fun showConfirmDialog(activity: Activity, item: AppEntity) {
        DialogHelper.showDialog(
            activity,
            ResUtils.getString(R.string.app_operation_1),
            ResUtils.getString(R.string.app_operation_7) + item.appName
                    + ResUtils.getString(R.string.app_operation_8),
            ResUtils.getString(R.string.app_operation_3),
            null,
            ResUtils.getString(R.string.app_operation_4)
        ) { v: View? -> openAppAddress(item, activity, v) }
    }

    private fun openAppAddress(item: AppEntity, activity: Activity, v: View?) {
        // An empty address does nothing. Exceptions from openAddress are caught here, so the
        // dialog click does not propagate them.
        if (!TextUtil.isEmpty(item.appAddress)) {
            try {
                ResUtils.openAddress(activity, item.appAddress)
            } catch (e: Exception) {

            }
        }
    }

    // 绑定标签
    @JvmStatic
    fun bindTags(
        context: Context?, holder: AppCenterNormalViewHolder,
        tags: ArrayList<String?>, appName: String?
    ) {
        // Reuses TextViews already in the container and inflates only the missing ones, so a
        // recycled row keeps its views.
        if (tags.size > 0) {
            val container = holder.tagContainer
            container.visibility = View.VISIBLE

            val count = tags.size

            for (i in 0 until count) {
                // Only the first three tags get a view; any further tags are skipped.
                if (i < 3) {
                    var tag = container.getChildAt(i) as TextView?

                    if (tag == null) {
                        tag =
                            LayoutInflater.from(context).inflate(R.layout.app_center_common_tag, null) as TextView
                        val layout = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // A raw margin value, applied in pixels.
                        layout.rightMargin = 10
                        container.addView(tag, layout)
                    }

                    tag.text = tags.get(i)
                }
            }

            // Trims views left over from an earlier bind; e.g. 3 children and 2 tags removes the
            // view at index 2. With more than three tags, count exceeds childCount and nothing is
            // removed.
            var childCount = container.childCount
            if (childCount > count) {
                container.removeViews(count, childCount - count)
            }
        } else {
            // Hides the container but keeps its children for a later bind.
            holder.tagContainer.visibility = View.GONE
        }
    }

    fun isAddressValid(appAddress: String?): Boolean {
        if (appAddress == null) return false
        val uri = Uri.parse(appAddress)
        if (uri == null) return false
        return !TextUtil.isEmpty(uri.scheme)
    }

    /**
     * Sends the current user's open_eid and name, with appId as the request type; the outcome is
     * shown by AdminMessageCallback.
     */
    fun sendAdminMessage(activity: Activity?, appId: String?) {
        val request = SendAdminMessageRequest(
            AdminMessageCallback(
                activity
            )
        )
        request.eid = Me.get().open_eid
        request.type = appId
        request.userName = Me.get().name
        RequestManager.getInstance().enqueue(request)
    }

    /**
     * The activity may be null and is passed unchanged to ToastHelper.
     */
    private class AdminMessageCallback(private val activity: Activity?) :
        Response.Listener<Void?>() {
        override fun onSuccess(response: Void?) {
            ToastHelper.show(activity, ResUtils.getString(R.string.app_operation_6))
        }

        override fun onFail(exception: NetworkException) {
            ToastHelper.show(activity, ResUtils.getString(R.string.app_operation_5))
        }
    }

    /**
     * Uses launchApp's defaults: no banner source or title, and requestCode -1.
     */
    @JvmStatic
    fun openApp(activity: Activity, item: AppEntity) {
        launchApp(activity, item)
    }
}
