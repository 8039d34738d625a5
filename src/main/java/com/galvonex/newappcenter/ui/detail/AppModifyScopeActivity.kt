/*
 * Lets the user edit which people, departments and roles may use an app, then saves that scope.
 * The permission either arrives in the launching intent or, when absent, is loaded through
 * AppScopeViewModel, and the list view is bound only once it is available. Each picker replaces
 * the matching ids and display list on the shared appPermission and redraws through showPicked.
 * The person picker reports back through onActivityResult with request code 1, while the
 * department and role pickers report through ServiceRouter callbacks. A copy taken when the view
 * is bound is compared with the current permission on back press to decide whether to warn about
 * unsaved changes.
 */
package com.galvonex.newappcenter.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.BusHelper
import com.melvenix.android.util.LoadingHelper
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.SelectedDataHolder
import com.melvenix.android.util.ToastHelper
import com.dornemex.eas.eclite.model.OrgInfo
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.appcenter.R
import com.galvonex.newappcenter.data.AppPermissionEntity
import com.galvonex.newappcenter.data.CompanyRoleTagInfo
import com.galvonex.newappcenter.data.RoleData
import com.galvonex.newappcenter.event.AppEvent
import com.galvonex.newappcenter.ui.detail.scope.AppScopeViewModel
import com.galvonex.newappcenter.view.CustomAllowedListView
import com.galvonex.router.ServiceRouter
import com.galvonex.router.protocol.OrgDetail
import com.galvonex.service.core.PersonSelector
import com.galvonex.utils.dialog.DialogHelper

class AppModifyScopeActivity : SwipeBackActivity() {

    lateinit var appId: String
    lateinit var appName: String
    var openApp: Boolean = false
    var appPermission: AppPermissionEntity? = null
    /**
     * Baseline for the unsaved-changes check: canLeave compares it with appPermission using ==, so
     * any difference in fields counts as an edit.
     */
    private var initialPermission: AppPermissionEntity? = null
    private lateinit var allowedList: CustomAllowedListView

    /**
     * Resolved on first access and scoped to this activity, so the same view model serves both
     * loading and saving.
     */
    private val appScopeModel by lazy {
        ViewModelProvider(this)[AppScopeViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.m_appcenter_act_app_modify_permissions)
        initActionBar(this)
        setStatusBarColor(R.color.bg2)

        // Must run before the branch below because it sets appId, which loadPermission needs, and
        // the title.
        readIntentExtras()
        // With no entity passed in, the observer is registered before the load starts, and
        // initView waits for the delivered permission instead of running now.
        if (appPermission == null) {
            appScopeModel.getPermissionData().observe(this) { permission -> onPermissionLoaded(permission) }
            appScopeModel.loadPermission(appId)
        } else {
            initView()
        }
    }

    private fun onPermissionLoaded(permission: AppPermissionEntity?) {
        appPermission = permission
        initView()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTitleBgColorAndStyle(R.color.bg2, true, true)
        titleBar.setRightBtnText(R.string.m_appcenter_save)
        titleBar.setTopRightClickListener(::onSaveClick)
        titleBar.setTopLeftClickListener(::onBackClick)
    }
    ///////////////////////////////////////////////////////////////////////////
    // Top Bar click
    ///////////////////////////////////////////////////////////////////////////

    private fun onSaveClick(view: View) {
        // Saving does nothing until a permission has been passed in or loaded.
        if (appPermission == null) return
        LoadingHelper.getInstance().showLoading(
            this,
            ResUtils.getString(R.string.app_center_1)
        )

        // The callback dismisses the loading dialog first on both outcomes; on failure the screen
        // stays open and shows the error text.
        appScopeModel.savePermission(
            appId,
            appPermission!!,
            openApp
        ) { success, err ->
            LoadingHelper.getInstance().dismissLoading()
            if (success) {
                // Only an app being opened posts AppEvent(1); a plain scope edit just returns
                // RESULT_OK to the caller that used request code 2177.
                if (openApp) BusHelper.getInstance().post(AppEvent(1))
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                ToastHelper.showToast(this, err)
            }
        }

    }

    private fun onBackClick(view: View) {
        // Goes through onBackPressed so the title-bar back button also gets the unsaved-changes
        // prompt.
        onBackPressed()
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private fun readIntentExtras() {
        // These keys match the extras written by launchWithEntity; a missing permission extra
        // leaves appPermission null, which selects the load path in onCreate.
        intent.extras?.run {
            appPermission =
                this.getSerializable("extra_app_permission_detail") as? AppPermissionEntity?
            openApp = getBoolean("extra_app_open_app", false)
            appId = getString("extra_appId", "")
            appName = getString("extra_appName", "")
        }

        // An empty appId, which is also the default when the extra is missing, closes the screen.
        if (appId.isEmpty()) finish()
        titleBar.setTopTitle(appName)
    }

    private fun initView() {
        // allowedList is first assigned here, and showPicked relies on it, so picker results are
        // only drawn after this runs.
        allowedList = findViewById(R.id.allowed_list)
        allowedList.run {
            setEditMode(true)
            setAddPersonClickListener(::onAddPersonClick)
            setAddOrgClickListener(::onAddOrgClick)
            setAddRoleClickListener(::onAddRoleClick)
            setData(appPermission!!)
        }
        // Snapshot taken after binding, so the baseline is the permission as passed in or as
        // loaded.
        initialPermission = appPermission?.copy()
    }

    private fun onAddPersonClick(view: View) {
        // request code 1 is handled in onActivityResult
        PersonSelector.getService().selectPersons(this, appPermission?.personIds, 1)
    }

    private fun onAddOrgClick(view: View) {
        val extras = Bundle()
        val selectedOrganizations = ArrayList<String>()
        // The preselection extra is added only when orgIds is non-null; otherwise the picker opens
        // with no departments selected.
        appPermission?.orgIds?.run {
            selectedOrganizations.addAll(this)
            extras.putStringArrayList(
                "extra_whitelist_lightapp",
                selectedOrganizations
            )
        }
        extras.putBoolean("is_multiple_choice", true)
        ServiceRouter.routeForResult(
            this,
            "cloudhub://department/select",
            extras
        ) { _, intent ->
            intent?.run {
                // Elements that are not OrgInfo are skipped; for example, a result of three items
                // with two OrgInfo yields two ids and two OrgDetail entries.
                val serializableOrg = getSerializableExtra("department_names_list") as? List<*>
                serializableOrg?.run {
                    val orgIds = mutableListOf<String>()
                    val orgList = mutableListOf<OrgDetail>()
                    forEach { departments ->
                        if (departments is OrgInfo) {
                            orgIds.add(departments.id)
                            orgList.add(OrgDetail().apply {
                                setId(departments.id)
                                setName(departments.name)
                            })
                        }
                    }
                    // The whole department selection is replaced rather than merged, so
                    // departments removed in the picker are dropped.
                    appPermission!!.orgIds = orgIds
                    appPermission!!.orgList = orgList
                    showPicked()
                }
            }
        }
    }

    private fun onAddRoleClick(view: View) {
        val selectedRoles = ArrayList<String>()
        val bundle = Bundle()
        appPermission?.roleIds?.run {
            selectedRoles.addAll(this)
            bundle.putStringArrayList("extra_whitelist_lightapp", selectedRoles)
        }
        ServiceRouter.routeForResult(
            this,
            "cloudhub://dredgeApp/selectRole",
            bundle
        ) { resultCode, intent ->
            if (resultCode == Activity.RESULT_OK) {
                // Every element is used as a RoleData without a per-item type check.
                val roles = intent?.getSerializableExtra("roleDataList") as List<RoleData>?
                roles?.run {
                    val roleIds = mutableListOf<String>()
                    val roleList = mutableListOf<CompanyRoleTagInfo>()
                    forEach { role ->
                        roleIds.add(role.mRoleId)
                        roleList.add(CompanyRoleTagInfo().apply {
                            setId(role.mRoleId)
                            setRolename(role.mRoleName)
                        })
                    }
                    appPermission!!.roleIds = roleIds
                    appPermission!!.roleList = roleList
                    showPicked()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results leave the permission untouched.
        if (Activity.RESULT_OK != resultCode) return
        when (requestCode) {
            // result of the person selection
            1 -> {
                // The person selector hands its result through SelectedDataHolder; the holder is
                // cleared after reading so a later screen does not pick up the same selection.
                val person = SelectedDataHolder.getInstance().getData() as? List<*>
                person?.run {
                    SelectedDataHolder.getInstance().clear()

                    val personIds = mutableListOf<String>()
                    val personList = mutableListOf<PersonDetail>()
                    forEach { item ->
                        if (item is PersonDetail) {
                            personIds.add(item.id)
                            personList.add(item)
                        }
                    }
                    // As with departments, the picked list replaces the previous people entirely.
                    appPermission!!.personIds = personIds
                    appPermission!!.personList = personList

                    showPicked()
                }
            }
        }
    }

    /** Picked people, departments or roles make the scope a custom one (openType 2). */
    private fun showPicked() {
        appPermission!!.run {
            // openType is only ever raised to the custom value here, never reset: if all three id
            // lists are empty it keeps whatever value it had.
            if (personIds.isNotEmpty() || orgIds.isNotEmpty() || roleIds.isNotEmpty()) openType = CUSTOM_SCOPE
        }
        allowedList.setData(appPermission!!)
    }

    override fun onBackPressed() {
        if (canLeave()) {
            super.onBackPressed()
        }
    }

    private fun canLeave(): Boolean {
        // No change means leaving goes ahead directly.
        return if (initialPermission == appPermission) {
            true
        } else {
            // The leave button finishes through onLeaveConfirmClick, which skips this check; the
            // cancel button has no handler, so the dialog just closes.
            DialogHelper.showDialog(
                this,
                getString(R.string.m_appcenter_scope_change_no_save),
                getString(R.string.m_appcenter_scope_change_no_save_hint),
                getString(R.string.btn_dialog_cancel),
                null,
                getString(R.string.m_appcenter_edit_leave)
            ) { onLeaveConfirmClick(it) }
            // Returning false keeps super.onBackPressed from closing the screen while the dialog
            // is shown.
            false
        }
    }

    private fun onLeaveConfirmClick(view: View) {
        finish()
    }

    companion object {
        private const val CUSTOM_SCOPE = 2

        @JvmStatic
        fun launchWithEntity(
            activity: Activity,
            appId: String,
            appName: String,
            openApp: Boolean = false,
            appPermission: AppPermissionEntity? = null
        ) {
            // A null appPermission is written as a null extra, which makes the new screen load the
            // permission itself.
            val intent = Intent(activity, AppModifyScopeActivity::class.java).apply {
                putExtra("extra_appId", appId)
                putExtra("extra_appName", appName)
                putExtra("extra_app_permission_detail", appPermission)
                putExtra("extra_app_open_app", openApp)
            }
            // The caller receives this request code together with RESULT_OK after a successful
            // save.
            activity.startActivityForResult(intent, 2177)
        }

        @JvmStatic
        fun launchWithOpenFlag(activity: Activity, appId: String, appName: String, openApp: Boolean) {
            // Leaves appPermission null, so the scope is always loaded from the view model.
            launchWithEntity(activity, appId, appName, openApp)
        }

        @JvmStatic
        fun launch(activity: Activity, appId: String, appName: String) {
            // Uses openApp = false, so saving never posts AppEvent(1).
            launchWithEntity(activity, appId, appName)
        }
    }
}
