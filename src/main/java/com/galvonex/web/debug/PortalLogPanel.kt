/*
 * Shows an on-screen debug log list inside a fragment and feeds it through the event bus. attach
 * inflates the panel only when portal log flags are enabled, wires its buttons, and registers a
 * subscriber that appends each posted PortalLogBean to the adapter. The subscriber is unregistered
 * when the fragment is destroyed. log, logStorage and logCallback post beans from any caller, but
 * they appear here only while an attached panel's subscriber is registered.
 */
package com.galvonex.web.debug

import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.BusHelper
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.ToastHelper
import com.melvenix.android.util.URLEncodeUtils
import com.melvenix.client.R
import com.dornemex.xuntong.lightapp.runtime.sa.operation.data.StorageData
import com.squareup.otto.Subscribe
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.web.debug2.WebDebugConfig
import com.galvonex.web.ui.WebSettingActivity

object PortalLogPanel {

    fun attach(fragment: Fragment, contentView: View, stubId: Int) {

        if (!WebDebugConfig.getInstance().hasPortalLogFlags()) {
            return
        }
        // After a ViewStub inflates, it is replaced in the hierarchy, so a second attach on the
        // same contentView finds no stub and does nothing.
        contentView.findViewById<ViewStub>(stubId)?.let {
            it.inflate()
            val mRecyclerView = contentView.findViewById<RecyclerView>(R.id.web_vs_portal_log_rv)
            // The fragment must already have a context, because the !! operator throws if it is
            // null.
            val adapter = WebPortalLogAdapter(fragment.context!!)
            mRecyclerView.adapter = adapter
            // This toggles between VISIBLE and INVISIBLE, so a hidden list still keeps its layout
            // space.
            contentView.findViewById<ImageView>(R.id.web_vs_portal_log_eye).setOnClickListener { v ->
                mRecyclerView.visibility = if (mRecyclerView.visibility == View.VISIBLE) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }
            // Clearing affects only the adapter's list; later posts keep appending to it.
            contentView.findViewById<ImageView>(R.id.web_vs_portal_log_clear).setOnClickListener { v ->
                adapter.clear()
            }
            contentView.findViewById<ImageView>(R.id.web_vs_portal_log_edit).setOnClickListener { v ->
                WebSettingActivity.start(fragment.activity)
            }
            adapter.setOnItemClickListener(CopyLogListener(fragment, adapter))
            val subscriber = PortalLogSubscriber(mRecyclerView, adapter)
            BusHelper.register(subscriber)
            // Unregistering on ON_DESTROY stops bus events from reaching the views of a destroyed
            // fragment.
            fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    BusHelper.unregister(subscriber)
                }
            })
        }

    }

    /**
     * Messages longer than 1000 characters are cut to their first 1000; for example, a
     * 1500-character message keeps indices 0 to 999.
     */
    fun log(key: String, msg: String) {
        BusHelper.post(
            PortalLogBean(key, if (msg.length > 1000) msg.substring(0, 1000) else msg)
        )
    }

    /**
     * The value part is appended only when the value is non-null and non-empty. For example, an
     * empty value gives just "key=<key>".
     */
    fun logStorage(key: String, storageData: StorageData) {
        PortalLogPanel.log(key, "key=${storageData.key}${
            storageData.value?.takeIf { it.isNotEmpty() }?.run {
                ",value=${decode(this)}"
            } ?: ""
        }")
    }

    /**
     * A null or empty callbackValue yields "key=<storageKey>,callbackValue=" with nothing after
     * the equals sign.
     */
    fun logCallback(key: String, storageKey: String, callbackValue: String?) {
        PortalLogPanel.log(
            key,
            "key=${storageKey},callbackValue=${if (callbackValue.isNullOrEmpty()) "" else decode(callbackValue)}"
        )
    }

    /**
     * Any exception from decoding is printed, and the input is returned unchanged, so logging
     * never fails on a malformed value.
     */
    fun decode(value: String): String {
        return try {
            URLEncodeUtils.decodeURL(value)
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    private class PortalLogSubscriber(
        private val recyclerView: RecyclerView,
        private val adapter: WebPortalLogAdapter,
    ) {
        @Subscribe
        fun onEvent(webPortalLogBean: PortalLogBean) {
            adapter.addLog(webPortalLogBean)
            // itemCount - 1 is the index of the bean just added, so the list follows the newest
            // entry. This does nothing if no layout manager is set.
            recyclerView.layoutManager?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    private class CopyLogListener(
        private val fragment: Fragment,
        private val adapter: WebPortalLogAdapter,
    ) : MultiItemTypeAdapter.SimpleOnItemClickListener() {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            super.onItemClick(view, holder, position)
            ResUtils.copyText(
                fragment.activity,
                (adapter.getDataList()[position] as PortalLogBean).msg
            )
            ToastHelper.showToast("copied")
        }
    }
}
