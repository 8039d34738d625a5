/*
 * Displays who can see an app: loadData subscribes to appScopeModel's permission data and asks it
 * to load the permission record for appId, and each record that arrives goes through
 * applyPermission. applyPermission keeps the record and shows either a summary panel or a custom
 * allowed list, depending on openType. Tapping a change control opens AppModifyScopeActivity with
 * that record. A successful return from that screen calls loadData again, so the display is
 * rebuilt from freshly loaded data.
 */
package com.galvonex.newappcenter.ui.detail.scope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.dornemex.eas.eclite.model.Me
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.ui.detail.AppModifyScopeActivity
import com.galvonex.newappcenter.ui.detail.BaseAppDetailFragment
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.room.appcenter.AppEntity
import java.io.Serializable

class AppScopeFragment : BaseAppDetailFragment(), View.OnClickListener {
    companion object {
        fun newInstance(
            app: AppEntity?,
            appId: String,
            appName: String
        ): BaseAppDetailFragment {
            val fragment = AppScopeFragment()
            val bundle = Bundle()
            // The app may be null; a null value is still stored under the "portal" key.
            bundle.putSerializable("portal", app)
            bundle.putString("extra_appId", appId)
            bundle.putString("extra_appName", appName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var llScopeNormal: LinearLayout
    private lateinit var tvScopePic: ImageView
    private lateinit var tvScopeCompany: TextView
    private lateinit var tvScopeType: TextView
    private lateinit var tvScopeChange: TextView
    private lateinit var llScopeCustom: LinearLayout
    private lateinit var allowedList: CustomAllowedListView

    private lateinit var appPermissionEntity: AppPermissionEntity

    override fun getLayoutId() = R.layout.m_appcenter_frg_app_scope

    override fun initViews(view: View) {
        llScopeNormal = view.findViewById(R.id.view_scope_normal)
        tvScopePic = view.findViewById(R.id.iv_scope_pic)
        tvScopeCompany = view.findViewById(R.id.tv_scope_company)
        tvScopeType = view.findViewById(R.id.tv_scope_type)
        tvScopeChange = view.findViewById(R.id.tv_scope_change)
        llScopeCustom = view.findViewById(R.id.view_scope_custom)
        allowedList = view.findViewById(R.id.allowed_list)
        // The list is switched out of edit mode, so here it only displays the scope.
        allowedList.setEditMode(false)
    }

    override fun initListener() {
        tvScopeChange.setOnClickListener(this)
        // The list's change click and the change text both go to onClick, which accepts both
        // change ids.
        allowedList.setOnChangeClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_scope_change, R.id.tv_scope_custom_change -> {
                val intent = Intent(activity, AppModifyScopeActivity::class.java)
                intent.putExtra("extra_appId", appId)
                intent.putExtra("extra_appName", appName)
                intent.putExtra(
                    "extra_app_permission_detail",
                    appPermissionEntity as Serializable
                )
                // Request code for the scope change screen
                startActivityForResult(intent, 2177)
            }
        }
    }

    override fun loadData() {
        // The observer is registered before the load request, so the result is delivered to
        // applyPermission.
        appScopeModel.getAppPermissionData().observe(this, Observer {
            applyPermission(it)
        })
        appScopeModel.loadAppPermission(appId)
    }

    private fun applyPermission(it: AppPermissionEntity) {
        // Both panels are hidden first and each branch below shows exactly one, so only one panel
        // is ever visible.
        llScopeNormal.visibility = View.GONE
        llScopeCustom.visibility = View.GONE
        // The record is kept so onClick can pass it to the modify screen.
        appPermissionEntity = it
        // 1: whole company, 2..6: custom scope, anything else: admins only
        when (it.openType) {
            1 -> {
                llScopeNormal.visibility = View.VISIBLE
                tvScopePic.setImageResource(R.drawable.m_appcenter_scope_all)
                tvScopeCompany.text = Me.get().currentCompanyName
                tvScopeType.setText(R.string.m_appcenter_scope_all)
            }
            in 2..6 -> {
                llScopeCustom.visibility = View.VISIBLE
                // The custom list is filled from the whole permission record.
                allowedList.setData(it)
            }
            else -> {
                llScopeNormal.visibility = View.VISIBLE
                tvScopePic.setImageResource(R.drawable.m_appcenter_scope_admin)
                tvScopeCompany.setText(R.string.m_appcenter_scope_private)
                tvScopeType.setText(R.string.m_appcenter_scope_admin)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 2177 reloads; a cancelled change leaves the current
        // display as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 2177) {
            loadData()
        }
    }
}
