/*
 * Base for app detail fragments, giving subclasses the hosting activity's AppInfoViewModel and
 * AppScopeViewModel. onViewCreated fixes the call order: arguments are read first, then the
 * subclass hooks initViews, initListener and loadData run. This way appId, appName, manager and
 * the app entity are set before any hook uses them.
 */
package com.galvonex.newappcenter.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.melvenix.android.data.prefs.FocusPrefs
import com.melvenix.android.ui.KDBaseFragment
import com.galvonex.newappcenter.ui.detail.info.AppInfoViewModel
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.room.appcenter.AppEntity

abstract class BaseAppDetailFragment : KDBaseFragment() {

    private var appEntity: AppEntity? = null

    protected lateinit var appId: String
    protected lateinit var appName: String
    protected var manager: Boolean = false

    /**
     * Scoped to the activity rather than the fragment, so sibling fragments share one instance of
     * each view model.
     */
    protected val appDetailModel by lazy {
        ViewModelProvider(activity!!)[AppInfoViewModel::class.java]
    }

    protected val appScopeModel by lazy {
        ViewModelProvider(activity!!)[AppScopeViewModel::class.java]
    }

    protected fun getAppEntity() = appEntity

    protected fun setAppEntity(appEntity: AppEntity?) {
        this.appEntity = appEntity
    }

    protected abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        initViews(view)
        initListener()
        loadData()
    }

    private fun readArguments() {
        arguments?.run {
            setAppEntity(getSerializable("portal") as AppEntity?)
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")
            // Without an "isManager" argument, the admin flag from FocusPrefs decides manager
            // mode.
            manager = getBoolean("isManager", FocusPrefs.isAdmin())
        }
    }

    protected abstract fun initViews(view: View)

    protected abstract fun initListener()

    protected abstract fun loadData()

}
