/*
 * Shows a full-screen incoming meeting call read from the intent extra and lets the user accept or
 * reject it through MeetingCallingViewModel. onCreate inflates the view stub first so vsBinding
 * exists. It then reads the call, hands it to the view model, fills the avatar, name, department
 * and title views and wires the two buttons. The page closes itself whenever the view model's
 * finish data emits, and on destroy it tells MeetingCallManager the calling page is gone.
 * createIntent builds the launching intent with the same extra key that onCreate reads.
 */
package com.galvonex.meeting.common.call

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.melvenix.android.ui.MelveNixFragmentActivity
import com.melvenix.android.ui.StatusBarUtils
import com.galvonex.meeting.common.R
import com.galvonex.meeting.common.databinding.MeetingActCallingBinding
import com.galvonex.meeting.common.databinding.MeetingVsCallingBinding
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.meeting.common.session.MeetingToast
import com.galvonex.utils.ImageLoader
import com.galvonex.utils.clickWith

class MeetingCallingActivity : MelveNixFragmentActivity() {

    private val rootBinding by lazy { MeetingActCallingBinding.inflate(layoutInflater) }
    private lateinit var vsBinding: MeetingVsCallingBinding
    private val callingViewModel by lazy {
        MeetingCallingViewModel.get(
            this@MeetingCallingActivity
        )
    }

    private var calling: IMeetingCalling? = null

    //弹框显示工具类
    private val toastHelper: MeetingToast by lazy {
        MeetingToast(this, R.dimen.meeting_common_toast_margin_bottom_phone)
    }

    /**
     * Any emitted value, true or false, closes the page.
     */
    private val callingStateObserver = Observer<Boolean> {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootBinding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setFullScreenBar(this)
            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, false)
        }
        rootBinding.vsStub.layoutResource = R.layout.meeting_vs_calling
        // The inflate listener runs inside inflate(), so vsBinding is assigned before
        // bindCallingInfo and bindButtons read it.
        rootBinding.vsStub.setOnInflateListener { _, inflated ->
            vsBinding = MeetingVsCallingBinding.bind(inflated)
        }
        rootBinding.vsStub.inflate()
        val calling = intent.getSerializableExtra("MEETING_CALLING")
        // Without the extra the page closes before any observer is added, and onDestroy still runs
        // its cleanup.
        if (calling == null) {
            finish()
            return
        }
        this.calling = calling as IMeetingCalling
        callingViewModel.setCalling(calling)
        bindCallingInfo()
        observeState()
        bindButtons()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registered with observeForever, so no lifecycle removes it and it has to be removed
        // here.
        callingViewModel.finishData().removeObserver(callingStateObserver)
        MeetingCallManager.getInstance().onCallingPageClosed()
    }

    private fun bindCallingInfo() {
        calling?.run {
            ImageLoader.with(this@MeetingCallingActivity)
                .circle()
                .load(avatar)
                .into(rootBinding.avatarView)
            rootBinding.nameView.text = name
            rootBinding.partView.text = department
            rootBinding.timeView.text = title
            ImageLoader.with(this@MeetingCallingActivity)
                .blur()
                .maskColor(R.color.fcu4_95)
                .load(avatar)
                .into(rootBinding.backgroundView)
            vsBinding.refuseIcon.setText(rejectTextResId)
        }
    }

    private fun bindButtons() {
        vsBinding.refuseIcon.clickWith {
            callingViewModel.reject(this)
        }
        vsBinding.acceptIcon.clickWith {
            callingViewModel.accept(this)
        }
    }

    override fun onBackPressed() {
        //这里不要调用super，屏蔽返回键
    }

    private fun observeState() {
        callingViewModel.finishData().observeForever(callingStateObserver)
        callingViewModel.toastData().run {
            observeValue(this@MeetingCallingActivity) {
                toastHelper.show(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context?, calling: IMeetingCalling?): Intent {
            return Intent(context, MeetingCallingActivity::class.java).apply {
                putExtra("MEETING_CALLING", calling)
                // NEW_TASK lets callers start the page from a non-activity context such as the
                // application.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
