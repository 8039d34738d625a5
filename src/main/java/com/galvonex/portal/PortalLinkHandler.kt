/*
 * Decides whether a link targets a portal and, if so, opens it in the workbench tab of the home
 * activity. A qualifying link is first offered to an attached WorkBenchFragment's helper;
 * otherwise portal info is requested and resolved asynchronously. That async path resets the
 * shared ForwardConfig so that isNeedShowFragment and isNeedConfigFragment each report true once
 * afterwards. Both paths start the home activity when the workbench is not its current fragment.
 */
package com.galvonex.portal

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.melvenix.android.ui.fragment.HomeMainFragmentActivity
import com.melvenix.android.ui.homemain.menu.MenuType
import com.galvonex.runtime.ActivityTracker
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.portal.js.PortalBean
import com.galvonex.portal.request.PortalInfoModel
import com.galvonex.portal.request.PortalInfoRequest
import com.galvonex.ui.fragment.app.WorkBenchFragment

/**
 * 处理门户链接在工作台内打开的逻辑
 */
object PortalLinkHandler {
    /**
     * Recomputed on every read from the tracker's host string; null when that string has no host
     * part.
     */
    private val host: String?
        get() = Uri.parse(ActivityTracker.getHost()).host
    private val appHost: String?
        get() {
            return host
        }

    /**
     * 门户栏目转发时用于控制fragment的配置、显示
     * [fragmentConfigured]：fragment是否已经配置过门户
     * [showFragment]：fragment是否已经显示过
     */
    private var config: ForwardConfig = ForwardConfig()

    fun handleLink(activity: Context, url: String?): Boolean {
        return url?.let { handleUri(activity, Uri.parse(it)) } ?: false
    }

    /**
     * 处理链接跳转工作台对应门户
     * @return 是否已处理
     */
    fun handleUri(activity: Context, uri: Uri): Boolean {
        // Opaque URIs are rejected here because getQueryParameter throws on them.
        val uri = uri.takeIf { it.isHierarchical } ?: return false
        // A link qualifies either by the cloudhub scheme with host portal, or by matching the app
        // host with a yzjPortalLink value of 1 or 2; TextUtils.equals counts two nulls as equal.
        val isPortalLink = (TextUtils.equals(uri.scheme, "cloudhub") && TextUtils.equals(uri.host, "portal"))
                || (TextUtils.equals(uri.host, appHost)
                && (uri.getQueryParameter("yzjPortalLink") == "1"
                || uri.getQueryParameter("yzjPortalLink") == "2"))
        return (if (isPortalLink) uri else null)?.let { openPortalInWorkbench(activity, it) } ?: false
    }

    /**
     * 处理链接,跳转到工作台并打开门户
     * @param context 上下文
     * @param uri 门户链接
     * @return 是否已处理
     */
    private fun openPortalInWorkbench(context: Context, uri: Uri): Boolean {
        // Without a portalId the link is left unhandled; past this check the method reports true
        // even though the fetch path finishes later.
        val portalId = uri.getQueryParameter("portalId") ?: return false
        // Flattens the query into one entry per name, e.g. ?portalId=7&tab= becomes portalId to 7
        // and tab to an empty string.
        val queryParams = uri.queryParameterNames.associateWith { uri.getQueryParameter(it) ?: "" }
        val f = (HomeMainFragmentActivity.getInstance()?.supportFragmentManager
            ?.findFragmentByTag(MenuType.WORKBENCH.getStaticKey()))
        var handled = false
        // The link is handled in place once the attached workbench fragment's helper opens the
        // portal. Otherwise the portal is fetched.
        if (f is WorkBenchFragment && f.isAdded) {
            val h = f.getPortalUIHelper()
            if (h?.openPortal(portalId, queryParams) == true) {//如果在fragment内打开门户成功，则直接跳转至fragment处
                handled = true
                ensureWorkBenchShown(context)
            }
        }
        if (!handled) {
            fetchPortalInfo(portalId) {
                it.portalLinkParams = queryParams
                PortalResolver.resolve(it) { bean ->
                    config = ForwardConfig(false, false)
                    ensureWorkBenchShownFromCurrent()
                }
            }
        }
        return true
    }

    /**
     * 首次进入fragment，是否需要显示fragment
     */
    fun isNeedShowFragment(): Boolean {
        // Returns the negated old flag and then sets it, so after a reset the first call yields
        // true and later calls false.
        return !config.showFragment.also { config.showFragment = true }
    }

    fun isNeedConfigFragment(): Boolean {
        return !config.fragmentConfigured.also { config.fragmentConfigured = true }
    }

    /**
     * The callback runs only on success; a bean holding just the id gets name, buName and type
     * filled in when the response carries portal info.
     */
    fun fetchPortalInfo(portalId: String, callback: (portal: PortalBean) -> Unit) {
        RequestManager.getInstance().enqueue(PortalInfoRequest(portalId,
            object : BaseRequestCallback<PortalInfoModel>() {
                override fun onSuccess(portalInfoModel: PortalInfoModel) {
                    super.onSuccess(portalInfoModel)
                    val bean = PortalBean.createNormalBean(portalId)
                    portalInfoModel.portalInfoResp?.let {
                        bean.title = it.name
                        bean.buName = it.buName
                        bean.type = it.type
                    }
                    callback(bean)
                }
            }))
    }

    private fun ensureWorkBenchShown(context: Context) {
        if ((ActivityTracker.getCurrentActivity() as? HomeMainFragmentActivity)?.getCurrentFragment()
            !is WorkBenchFragment
        ) {
            HomeMainFragmentActivity.start(context)
        }
    }

    fun ensureWorkBenchShownFromCurrent() {
        if ((ActivityTracker.getCurrentActivity() as? HomeMainFragmentActivity)?.getCurrentFragment()
            !is WorkBenchFragment
        ) {
            // Starts from the current activity, falling back to the application context when no
            // activity is tracked.
            HomeMainFragmentActivity.start(ActivityTracker.getCurrentActivity()
                ?: ActivityTracker.getAppContext())
        }
    }

    /**
     * Defaults of true mean nothing is pending until the fetch path resets them.
     */
    data class ForwardConfig(var fragmentConfigured: Boolean = true, var showFragment: Boolean = true)
}
