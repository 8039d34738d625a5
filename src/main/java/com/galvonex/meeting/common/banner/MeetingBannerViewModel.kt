/*
 * Holds the latest meeting banner for a fragment and asks MeetingBannerService to refresh it when
 * the app returns to the foreground or the network comes back. Banners arrive as Otto bus events
 * and are posted to bannerData, which the UI reads through data. A refresh first needs
 * refreshPending to be set, and it is sent only while the owner is resumed, not hidden, and the
 * last seen network state is available. checkAndRefreshBanner is the single gate, and each of
 * those signals calls it again. onCleared undoes the bus, lifecycle hub and broadcast
 * registrations made in init.
 */
package com.galvonex.meeting.common.banner

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.melvenix.android.util.BusHelper
import com.melvenix.android.util.ResUtils
import com.squareup.otto.Subscribe
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.meeting.common.session.MeetingBannerService
import com.galvonex.utils.ActivityLifecycleHub
import com.galvonex.utils.ActivityLifecycleHub.ActivityStateListener
import com.galvonex.vm.AndroidLifecycleViewModel

class MeetingBannerViewModel(application: Application) :
    AndroidLifecycleViewModel(application) {

    /**
     * Set by a foreground switch or a network regain, and cleared only when the refresh is
     * actually sent, so one trigger causes at most one refresh even if several gates open later.
     */
    private var refreshPending = false

    private var isHidden = false

    private val activityListener: ActivityStateListener = object : ActivityStateListener {
        override fun onForeground(activity: Activity) {
            refreshPending = true
            checkAndRefreshBanner()
        }

        override fun onBackground(activity: Activity) {}
    }

    private val networkReceiver = NetworkReceiver()

    /**
     * Follows ON_PAUSE and ON_RESUME of the observed lifecycle and stays true until the first
     * pause.
     */
    private var visible = true

    private val bannerData = ThreadMutableLiveData<IMeetingBanner>()
    val data: ThreadMutableLiveData<IMeetingBanner> get() = bannerData

    init {
        BusHelper.register(this)
        ActivityLifecycleHub.getInstance().addListener(activityListener)
        try {
            // A failed registration is only printed, so wasNetworkAvailable then keeps its initial
            // value.
            application.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object Factory {
        fun get(fragment: Fragment): MeetingBannerViewModel {
            return AndroidLifecycleViewModel.get(fragment, MeetingBannerViewModel::class.java)
        }
    }

    override fun onCleared() {
        super.onCleared()
        BusHelper.unregister(this)
        ActivityLifecycleHub.getInstance().removeListener(activityListener)
        try {
            getApplication<Application>().unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe
    fun onMeetingBannerEvent(iMeetingBanner: IMeetingBanner) {
        Logger.d("MeetingBannerViewModel", "onMeetingBannerEvent : ${iMeetingBanner.content}")
        bannerData.value = iMeetingBanner
    }

    fun start() {
        Logger.d("MeetingBannerViewModel", "start : ")
        MeetingBannerService.getInstance().refresh()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        super.onStateChanged(source, event)
        when (event) {
            Lifecycle.Event.ON_PAUSE -> visible = false
            Lifecycle.Event.ON_RESUME -> {
                visible = true
                checkAndRefreshBanner()
            }
            else -> {
            }
        }
    }

    fun onHiddenChanged(hidden: Boolean) {
        Logger.d("MeetingBannerViewModel", "onHiddenChanged : $hidden")
        isHidden = hidden
        checkAndRefreshBanner()
    }

    /**
     * Example: the app comes to the foreground while the fragment is paused, so refreshPending
     * becomes true but nothing is sent; the next ON_RESUME calls this again, the refresh goes out
     * and the flag is cleared.
     */
    private fun checkAndRefreshBanner() {
        if (refreshPending && visible && !isHidden && networkReceiver.wasNetworkAvailable()) {
            refreshPending = false
            Logger.d("MeetingBannerViewModel", "checkAndRefreshBanner : ")
            MeetingBannerService.getInstance().refresh()
        }
    }

    private inner class NetworkReceiver : BroadcastReceiver() {
        /**
         * Sampled once when the receiver is built and updated afterwards only by broadcasts.
         */
        private var lastNetworkAvailable = ResUtils.Network.isNetworkAvailable()

        fun wasNetworkAvailable(): Boolean {
            return lastNetworkAvailable
        }

        override fun onReceive(context: Context, intent: Intent) {
            val networkAvailable = ResUtils.Network.isNetworkAvailable()
            Logger.d(
                "MeetingBannerViewModel",
                "onReceive: $networkAvailable"
            )
            if (networkAvailable && !lastNetworkAvailable) {
                Logger.d("MeetingBannerViewModel", "onReceive : not to available")
                refreshPending = true
                // Set before the check so checkAndRefreshBanner already sees the network as
                // available; the assignment after the if then stores the same value.
                lastNetworkAvailable = true
                checkAndRefreshBanner()
            }
            lastNetworkAvailable = networkAvailable
        }
    }
}
