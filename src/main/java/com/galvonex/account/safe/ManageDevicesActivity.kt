/*
 * Shows the user's devices in a list and lets the user log a device out or delete it. The
 * ViewModel fetches the list, and the activity pushes each new list into TrustDevicesAdapter. The
 * title bar's right button switches the adapter between plain and manage mode. After every logout
 * or delete, whether it succeeds or fails, the list is requested again, and a toast confirms only
 * the successful ones.
 */
package com.galvonex.account.safe

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.ui.SwipeBackActivity
import com.melvenix.android.util.ResUtils
import com.melvenix.android.util.ToastHelper
import com.melvenix.client.R
import com.galvonex.ui.action.ActionItem
import com.galvonex.ui.action.CommActionBottomDialog
import com.galvonex.utils.dialog.DialogHelper

/**
 * Description：设备管理
 */
class ManageDevicesActivity : SwipeBackActivity() {

    private lateinit var rvDevices: RecyclerView
    private lateinit var trustDevicesAdapter: TrustDevicesAdapter
    private val viewModel: ManageDevicesViewModel by lazy {
        ViewModelProvider(this).get(ManageDevicesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_manage_devices)
        initActionBar(this)
        // initView must run before observeViewModel, because the observer writes into the adapter
        // that initView creates.
        initView()
        observeViewModel()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTopTitle(R.string.ext_161)
        titleBar.setRightBtnText(R.string.edit)
        titleBar.topRightBtn.setOnClickListener {
            toggleEditMode()
        }
    }

    /**
     * 初始化View
     */
    fun initView() {
        // The logout callback passes the device id, or an empty string if it is null, to the
        // dialog. The delete callback hands over the whole entity, because showDeviceOptions needs
        // its trusted and online flags.
        rvDevices = findViewById(R.id.rv_devices)
        // 第一个参数（数据列表）使用默认值
        trustDevicesAdapter = TrustDevicesAdapter(manageMode = false, logoutCallback = {
            showLogoutDialog(it.deviceId.orEmpty())
        }, deleteCallback = {
            showDeviceOptions(it)
        })
        rvDevices.adapter = trustDevicesAdapter
    }

    /**
     * 观察ViewModel
     */
    private fun observeViewModel() {
        viewModel.deviceList.observe(this, Observer {
            // toMutableList gives the adapter its own copy rather than the list held in LiveData.
            trustDevicesAdapter.setData(it.toMutableList())
        })
        viewModel.loadDevices()
    }

    /**
     * 切换编辑按钮
     */
    private fun toggleEditMode() {
        // The adapter's manage mode is the only record of the edit state. The button reads Edit
        // while that mode is off and Done while it is on.
        if (trustDevicesAdapter.getManageMode()) {
            titleBar.setRightBtnText(getString(R.string.edit))
            trustDevicesAdapter.setManageMode(false)
        } else {
            titleBar.setRightBtnText(getString(R.string.done))
            trustDevicesAdapter.setManageMode(true)
        }
    }

    /**
     * 展示登出提示弹框
     */
    private fun showLogoutDialog(deviceId: String) {
        val actionItemList = mutableListOf(ActionItem(
            getString(R.string.feature_setting_logout_text), R.color.fc4, null, 0, null))
        CommActionBottomDialog.newInstance().setOnItemClickListener { _, _ ->
            viewModel.logoutDevice(deviceId) {
                viewModel.loadDevices()
                if (it) {
                    ToastHelper.showTextRes(this, R.string.device_logout_success)
                }
            }
        }.setTitle(getString(R.string.device_logout_hint)).setActionItems(actionItemList)
            .show(supportFragmentManager, ManageDevicesActivity::class.java.simpleName)
    }

    /**
     * 处理设备删除，信任设备需弹框确认
     */
    private fun showDeviceOptions(entity: UserDeviceEntity) {
        // Trusted devices need confirmation. Online ones get wording about deleting and logging
        // out, and offline ones a plain OK. Untrusted devices are deleted at once. In both
        // branches a null id skips the deletion.
        if (entity.isTrustedDevice) {
            val hint = if (entity.isOnline) getString(R.string.device_delete_logout_hint) else
                getString(R.string.ext_187)
            val cancel = ResUtils.getString(R.string.btn_dialog_cancel)
            val commit = if (entity.isOnline) getString(R.string.device_delete_logout)
            else ResUtils.getString(R.string.btn_dialog_ok)
            DialogHelper.showDialog(this, null, hint, cancel, null, commit) {
                entity.deviceId?.run(this::delete)
            }
        } else {
            entity.deviceId?.run {
                delete(this)
            }
        }
    }

    /**
     * 删除设备
     */
    private fun delete(deviceId: String) {
        viewModel.deleteDevice(deviceId) {
            viewModel.loadDevices()
            if (it) {
                ToastHelper.showTextRes(this, R.string.device_delete_success)
            }
        }
    }
}
