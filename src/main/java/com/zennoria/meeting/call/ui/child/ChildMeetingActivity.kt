/*
 * Provides a base activity for full-screen child meeting pages. It puts a shared frame on screen:
 * a title bar, a left icon and a right text. It then inflates the subclass content into a stub and
 * hands the inflated view to createBinding. After that it calls setupViews and starts observing
 * the view model. The view model can close the page through finishLiveData and can show a toast
 * through titleLiveData.
 */
package com.zennoria.meeting.call.ui.child

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.melvenix.android.ui.StatusBarUtils
import com.melvenix.android.ui.SwipeBackActivity
import com.galvonex.meeting.common.session.MeetingToast
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingAbsDialogControlBinding

abstract class ChildMeetingActivity<T : ChildMeetingViewModel, VB : ViewBinding> : SwipeBackActivity() {

    private val childMeetingBinding: MeetingAbsDialogControlBinding by lazy {
        MeetingAbsDialogControlBinding.inflate(layoutInflater)
    }

    protected lateinit var binding: VB

    /**
     * The order matters here. The stub needs its layout and inflate listener before inflate()
     * runs, and binding is only assigned inside that listener. So subclasses can use binding in
     * setupViews but not earlier.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(childMeetingBinding.root)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setFullScreenBar(this)
            StatusBarUtils.setStatusBarColor(this, android.R.color.transparent, false)
            // The frame is drawn behind the status bar, so the title bar is padded down by the
            // status bar height to stay below it.
            childMeetingBinding.titleLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextCompat.getColor(this, getDialogBackground())
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        childMeetingBinding.stubView.layoutResource = getContentLayoutRes()
        childMeetingBinding.stubView.setOnInflateListener { stub, inflated ->
            binding = createBinding(inflated)
        }
        childMeetingBinding.stubView.inflate()
        childMeetingBinding.titleText.setText(getTitleRes())
        ViewUtils.onClick(childMeetingBinding.leftIcon) {
            // Subclasses can return true from interceptLeftClick to handle the left icon
            // themselves. Otherwise the click closes the page.
            if (!interceptLeftClick(childMeetingBinding.leftIcon)) {
                finish()
            }
        }
        setupViews()

        // observeForever is not tied to the activity lifecycle, so onDestroy must remove this
        // observer. Any value posted to finishLiveData, even false, finishes the page.
        viewModel.finishLiveData.observeForever(finishObserver)
        viewModel.titleLiveData.observeNonNull(this) { meetingToastHelper.show(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.finishLiveData.removeObserver(finishObserver)
    }

    protected open fun interceptLeftClick(view: View): Boolean {
        return false
    }

    abstract fun createBinding(inflated: View): VB

    abstract fun setupViews()

    protected val rootView: View by lazy {
        childMeetingBinding.contentLayout
    }

    protected fun setTitle(title: String) {
        childMeetingBinding.titleText.text = title
    }

    protected fun setRightVisibility(visibility: Int) {
        childMeetingBinding.rightText.visibility = visibility
    }

    protected fun setRightText(@StringRes textRes: Int) {
        childMeetingBinding.rightText.setText(textRes)
    }

    protected val rightView: TextView
        get() = childMeetingBinding.rightText

    /**
     * The view model comes from ViewModelProviders keyed by this activity, so it survives
     * configuration changes. It is created on first access, which is in onCreate.
     */
    protected val viewModel: T by lazy {
        ChildMeetingViewModel.obtainViewModel(this, getModelClass())
    }

    private val meetingToastHelper: MeetingToast by lazy {
        MeetingToast(this)
    }

    abstract fun getModelClass(): Class<T>

    @ColorRes
    open fun getDialogBackground(): Int {
        return R.color.meeting_dialog_bg
    }

    @LayoutRes
    abstract fun getContentLayoutRes(): Int

    @StringRes
    abstract fun getTitleRes(): Int

    private val finishObserver = Observer<Boolean> {
        finish()
    }
}
