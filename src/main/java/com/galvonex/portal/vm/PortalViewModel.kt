package com.galvonex.portal.vm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.CloudWorkUpdateEvent
import com.galvonex.domain.CommonAppBean
import com.galvonex.domain.HeadCaseBean
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import com.galvonex.portal.PortalManager
import com.galvonex.portal.request.HeadCaseRequest
import com.galvonex.portal.request.HomeAppListModel
import com.melvenix.android.config.MelvenixApplication
import com.melvenix.android.util.BusHelper
import com.squareup.otto.Subscribe
import com.melvenix.client.R

/**
 * The workbench's data: the header (text and background), the common-app pages, card updates for
 * the page, and whether the app is in the foreground.
 */
class PortalViewModel : ViewModel() {

    val appListData = ThreadMutableLiveData<AppListData>()
    val headData = ThreadMutableLiveData<HeadData>()
    val cloudWorkUpdate = ThreadMutableLiveData<CloudWorkUpdateEvent>()
    val foreground = ForegroundLiveData()

    val defaultBgRes: Int = R.drawable.workbench_default_bg
    val defaultCoverRes: Int = R.drawable.workbench_default_cover

    /** The portal's settings handed to the page. */
    val portalConfig: Map<String, String>
        get() = PortalManager.currentPortal?.portalLinkParams ?: emptyMap()

    /** One line of common apps until the list says otherwise. */
    val singleLine: Boolean
        get() = appListData.value?.singleLine ?: true

    init {
        BusHelper.register(this)
    }

    fun start() {
        refresh()
    }

    /** A cloudwork command's card update goes to the page. */
    @Subscribe
    fun onCloudWorkUpdate(event: CloudWorkUpdateEvent) {
        cloudWorkUpdate.setValueSafely(event)
    }

    /** Loads the header and the common apps again. */
    fun refresh() {
        val request = HeadCaseRequest(object : BaseRequestCallback<HeadCaseBean>() {
            override fun onSuccess(result: HeadCaseBean) {
                headData.value = HeadData(result, defaultBgRes, defaultCoverRes)
            }
        })
        request.setPortalId(PortalManager.currentPortal?.id)
        RequestManager.getInstance().enqueue(request)
        // The common apps: the user's apps of the app center's list, four a page.
        RequestManager.getInstance().enqueue(UserSettingAppsRequest(object : BaseRequestCallback<List<AppSortedEntity>>() {
            override fun onSuccess(result: List<AppSortedEntity>) {
                val model = HomeAppListModel(apps = result.flatMap { it.apps }.map { app ->
                    CommonAppBean().apply { appId = app.appId; appName = app.appName; appLogo = app.appLogo; appUrl = app.appAddress }
                })
                appListData.value = AppListData(model.singleLine, model.apps.chunked(4))
            }
        }))
    }

    /** A header that changes with the day is loaded again when the tab comes back. */
    fun onResume() {
        if (headData.value?.headCase?.isCrossDay == true) {
            refresh()
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            onResume()
        }
    }

    override fun onCleared() {
        foreground.release()
        BusHelper.unregister(this)
    }

    data class AppListData(val singleLine: Boolean, val apps: List<List<CommonAppBean>>)

    data class HeadData(val headCase: HeadCaseBean, val defaultBgRes: Int, val defaultCoverRes: Int)

    /**
     * True while any of the app's activities is started, false once none is.
     */
    class ForegroundLiveData : ThreadMutableLiveData<Boolean>() {
        private var started = 0
        private val app = MelvenixApplication.getContext().applicationContext as Application
        private val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (started++ == 0) value = true
            }

            override fun onActivityStopped(activity: Activity) {
                if (started > 0) started--
                if (started == 0) value = false
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        }

        init {
            app.registerActivityLifecycleCallbacks(callbacks)
        }

        fun addObserver(observer: Observer<Boolean>) {
            observeForever(observer)
        }

        fun release() {
            app.unregisterActivityLifecycleCallbacks(callbacks)
        }
    }

    companion object {
        fun get(fragment: Fragment): PortalViewModel {
            return ViewModelProvider(fragment).get(PortalViewModel::class.java)
        }
    }
}
