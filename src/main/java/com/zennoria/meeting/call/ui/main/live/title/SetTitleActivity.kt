/*
 * Edits the meeting title. The field starts with the current title, and the toolbar's right text
 * acts as save, sending the trimmed text to the view model for the server. setupViews drives the
 * whole screen: it styles the save text, dims it and the clear button while the field is empty,
 * and opens the keyboard shortly after start. Both leaving and tapping outside the field hide the
 * keyboard first.
 */
package com.zennoria.meeting.call.ui.main.live.title

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.utils.setOnClick
import com.galvonex.widget.TextWatcherAdapter
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingDialogVsTitleBinding
import com.zennoria.meeting.call.ui.child.ChildMeetingActivity

class SetTitleActivity : ChildMeetingActivity<SetTitleViewModel, MeetingDialogVsTitleBinding>() {

    companion object {

        fun start(
            activity: Activity
        ) {
            val intent = Intent(activity, SetTitleActivity::class.java)
            activity.startActivity(intent)
        }

    }

    fun inflateBinding(inflated: View): MeetingDialogVsTitleBinding {
        return MeetingDialogVsTitleBinding.bind(inflated)
    }

    override fun createBinding(view: View): MeetingDialogVsTitleBinding {
        return inflateBinding(view!!)
    }

    override fun getContentLayoutRes(): Int {
        return MeetingResourceIds.LayoutRes.meeting_dialog_vs_title
    }

    override fun getModelClass(): Class<SetTitleViewModel> {
        return SetTitleViewModel::class.java

    }

    override fun getTitleRes(): Int {
        return MeetingResourceIds.StringRes.meeting_update_title
    }

    /**
     * Returning true marks the left click as handled here. finish waits 300 ms after the keyboard
     * is hidden.
     */
    override fun interceptLeftClick(view: View): Boolean {
        KeyboardUtil.hideKeyboard(binding.titleInput)
        binding.titleInput.postDelayed({ finish() }, 300)
        return true
    }

    override fun setupViews() {
        rightView.setTextColor(
            ContextCompat.getColor(
                this,
                MeetingResourceIds.ColorRes.meeting_theme
            )
        )
        setRightText(MeetingResourceIds.StringRes.meeting_save)
        setRightVisibility(View.VISIBLE)
        // Save starts at half opacity. The watcher is added only after the initial setText below,
        // so this opacity changes only on the first edit.
        rightView.alpha = 0.5f
        binding.titleInput.setText(viewModel.title)
        // Puts the cursor after the last character so typing appends to the existing title.
        binding.titleInput.setSelection(viewModel.title.length)
        binding.clearButton.setOnClick { binding.titleInput.setText("") }
        rightView.setOnClick {
            // Trimming makes a title of only spaces count as empty; for example, "  " becomes ""
            // and takes the else branch, which sets the empty-title message id instead of calling
            // the server.
            val title = binding.titleInput.text.toString().trim()
            if (title.isNotEmpty()) {
                viewModel.updateTitle(title)
                KeyboardUtil.hideKeyboard(binding.titleInput)
            } else {
                viewModel.titleResId = MeetingResourceIds.StringRes.meeting_toast_empty_title
            }
        }
        // Done hides the keyboard, drops focus and consumes the action. Other actions are consumed
        // only when their event carries Enter, and a null event gives null == ENTER, which is
        // false.
        binding.titleInput.setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtil.hideKeyboard(binding.titleInput)
                binding.titleInput.clearFocus()
                return@OnEditorActionListener true
            }
            event?.keyCode == KeyEvent.KEYCODE_ENTER
        })
        binding.titleInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Save stays clickable while dimmed, so the empty check in its click handler still
                // decides whether anything is sent.
                if (s?.toString().isNullOrEmpty()) {
                    rightView.alpha = 0.5f
                    binding.clearButton.isClickable = false
                    binding.clearButton.alpha = 0.5f
                } else {
                    rightView.alpha = 1f
                    binding.clearButton.isClickable = true
                    binding.clearButton.alpha = 1f
                }
            }
        })
        binding.titleInput.postDelayed({ KeyboardUtil.showKeyboard(binding.titleInput) }, 500)
        // Returning false leaves the touch unconsumed so normal handling still runs; performClick
        // keeps click semantics for accessibility.
        rootView.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                KeyboardUtil.hideKeyboard(binding.titleInput)
                rootView.performClick()
            }
            false
        }
    }
}
