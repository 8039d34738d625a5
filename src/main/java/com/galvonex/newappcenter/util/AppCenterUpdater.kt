/*
 * Keeps the app center's cached category list current and refreshes the stored admin-auth flag.
 * The list is fetched either asynchronously on demand or synchronously when a newer subscription
 * time is reported. Both fetch paths share one AtomicBoolean, so only one user-apps request runs
 * at a time. The async path clears that flag in its callback, and the sync path clears it after
 * execute returns. Successful results go to AppCenterRepository.cacheAppCategories, and the sync
 * path also stores the new time in AppPrefs.
 */
package com.galvonex.newappcenter.util

import com.melvenix.android.data.prefs.FocusPrefs
import com.melvenix.android.util.StringUtils
import com.dornemex.emp.data.prefs.AppPrefs
import com.galvonex.log.Logger
import com.galvonex.networksdk.exception.NetworkException
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.galvonex.newappcenter.data.AppSortedEntity
import com.galvonex.newappcenter.repository.AppCenterRepository
import com.galvonex.newappcenter.request.HasAppAuthRequest
import com.galvonex.newappcenter.request.UserSettingAppsRequest
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 负责管理应用中心的更新逻辑。
 */
object AppCenterUpdater {
    /**
     * Shared busy flag for fetchAllApps and fetchAppsSync: whichever path sets it first makes the
     * other return without requesting.
     */
    private val isUpdating: AtomicBoolean = AtomicBoolean(false)

    fun fetchAllApps(updateListener: (Boolean) -> Unit = {}){
        // A call made while a fetch is running is dropped, and its updateListener is never
        // invoked.
        // Cleared only in UserAppsCallback, on success or failure.
        if (!isUpdating.compareAndSet(false, true)) {
            return
        }
        val request = UserSettingAppsRequest(UserAppsCallback(updateListener))
        RequestManager.getInstance().enqueue(request)
    }

    /**
     * Fetches only on first run or when lastUpdateTime sorts after the stored time by
     * String.compareTo, character by character; e.g. "20" against stored "19" fetches, while an
     * equal value does nothing.
     */
    fun syncAppList(lastUpdateTime: String) {
        val oldTime = AppPrefs.getInstance().getAppSubTime()
        Logger.info(
            "appCenterModule",
            "queryListAppFromUserTask: appSubTime=$lastUpdateTime; oldTime=$oldTime"
        )
        // An empty stored time means no list was ever saved, so the fetch always happens.
        if (StringUtils.isEmpty(oldTime)) {
            fetchAppsSync(lastUpdateTime)
        } else {
            if (lastUpdateTime.compareTo(oldTime) > 0) {
                //当本地数据和请求数据不一致
                fetchAppsSync(lastUpdateTime)
            }
        }
    }

    /**
     * Blocks the calling thread on execute. If a fetch is already running it returns without
     * saving the time, so a later syncAppList with the same time still fetches.
     */
    private fun fetchAppsSync(lastUpdateTime: String) {
        if (!isUpdating.compareAndSet(false, true)) {
            return
        }
        val request = UserSettingAppsRequest(null)
        val response = RequestManager.getInstance().execute(request)
        if (response.isSuccess) {
            Logger.info("appCenterModule", "userAllApps onSuccess")
            AppCenterRepository.cacheAppCategories(response.result)
            // The time is saved only after a successful cache, so a failed request leaves the old
            // time and the next call retries.
            AppPrefs.getInstance().setAppSubTime(lastUpdateTime)
        } else {
            Logger.info("appCenterModule", "userAllApps onFail=${response.error.errorMessage}")
        }
        // Cleared on both outcomes so later fetches are not locked out.
        isUpdating.set(false)
    }

    private class UserAppsCallback(private val updateListener: (success: Boolean) -> Unit) :
        Response.Listener<List<AppSortedEntity>>() {

        override fun onSuccess(result: List<AppSortedEntity>) {
            handleAppList(result)
        }

        protected fun handleAppList(categoryList: List<AppSortedEntity>) {
            // Cleared before the listener runs, so a listener may start another fetch straight
            // away.
            isUpdating.set(false)
            AppCenterRepository.cacheAppCategories(categoryList)
            updateListener.invoke(true)
            Logger.info("appCenterModule", "userAllApps request onSuccess")
        }

        protected override fun onFail(exception: NetworkException) {
            isUpdating.set(false)
            updateListener.invoke(false)
            Logger.info("appCenterModule", "userAllApps request onFail=${exception.errorMessage}")
        }
    }

    /**
     * 后台更新管理员身份
     *
     * @param lg businessAuthActTime
     */
    @JvmStatic
    fun refreshAppAuth(lg: Long) {
        // Only a strictly newer time triggers a request. The time is stored before the request, so
        // a failed request is not retried for the same value.
        if (lg > FocusPrefs.getBusinessAuthActTime()) {
            FocusPrefs.setBusinessAuthActTime(lg)
            val request = HasAppAuthRequest(object : Response.Listener<HasAppAuthRequest.AppAuthInfo>() {
                override fun onSuccess(result: HasAppAuthRequest.AppAuthInfo) {
                    onAppAuthResult(result)
                }

                // Failures are ignored, and the stored auth flag keeps its previous value.
                override fun onFail(exception: NetworkException) {}
            })
            RequestManager.getInstance().enqueue(request)
        }
    }

    private fun onAppAuthResult(appAuthInfo: HasAppAuthRequest.AppAuthInfo) {
        FocusPrefs.setAppAuth(appAuthInfo.isAppAuth)
    }
}
