/*
 * Setup form for starting a portrait live stream: it shows the meeting title, takes a text input
 * and an audio checkbox, and passes start, hang-up and speaker taps to the meeting view model. It
 * also follows view-model data. Keyboard height moves the info area so it stays above the
 * keyboard, and the speaker status picks the audio icon. Typing in the input hides the title until
 * the input is empty again.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.util.Pair
import com.melvenix.android.ui.StatusBarUtils
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.log.Logger
import com.galvonex.utils.ViewUtils
import com.galvonex.widget.TextWatcherAdapter
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitEstablishBinding
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment

class LivePortraitEstablishFragment : BindingFragment<MeetingFraLivePortraitEstablishBinding>() {
    companion object Factory {
        fun create(): LivePortraitEstablishFragment {
            return LivePortraitEstablishFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MeetingFraLivePortraitEstablishBinding {
        return MeetingFraLivePortraitEstablishBinding.inflate(inflater, parent, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Only on API 23 and later is the info icon pushed down by the status bar height; older
        // versions keep their layout padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.meetingIcInfo.setPadding(
                    0, StatusBarUtils.getStatusBarHeight(activity), 0, 0
            )
        }

        val viewModel = MeetingViewModel.get(activity)
        binding.meetingFraLiveTitle.text = viewModel.title
        ViewUtils.setOnClick(binding.meetingFraLiveStart) {
            startLive(viewModel)
        }
        ViewUtils.setOnClick(binding.meetingHangup) {
            closeMeeting(viewModel)
        }
        // Tapping the audio row toggles the speaker through the view model; the icon itself
        // changes only through the speaker status subscription below.
        ViewUtils.setOnClick(binding.meetingFraEstablishAudioLyt) {
            cancelEstablish(viewModel)
        }

        // 软键盘高度变化时调整信息区域的位置
        viewModel.getMeetingLiveData().getKeyBoardLiveData().observe(viewLifecycleOwner, { pair ->
            onKeyboardChanged(pair!!)
        })
        // 设置编辑器的键盘键功能, 包括点击和按钮
        binding.meetingFraEstablishInput.setOnEditorActionListener { textView, actionId, event ->
            onEditorAction(textView, actionId, event)
        }

        // 根据输入内容控制Title的显示
        binding.meetingFraEstablishInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Null or empty text shows the title again; INVISIBLE rather than GONE keeps the
                // title's space so the layout does not shift while typing.
                if (s.isNullOrEmpty()) {
                    binding.meetingFraLiveTitle.visibility = View.VISIBLE
                } else {
                    binding.meetingFraLiveTitle.visibility = View.INVISIBLE
                }
            }
        })

        viewModel.statusHolder().speakerStatusData().subscribe(this) { audioType ->
            updateAudioIcon(audioType!!)
        }
    }


    /**
     * 开始直播
     */
    private fun startLive(viewModel: MeetingViewModel) {
        // Sends the raw input text, which may be empty, with the checkbox state; nothing is
        // checked here first.
        viewModel.startLive(
                binding.meetingFraEstablishInput.text.toString(),
                binding.commonEstablishCheckAudio.isChecked
        )
    }

    /**
     * 退出会议
     */
    private fun closeMeeting(viewModel: MeetingViewModel) {
        viewModel.close()
    }

    private fun cancelEstablish(viewModel: MeetingViewModel) {
        viewModel.switchSpeaker()
    }

    /**
     * 键盘高度发生变化，信息区域跟随平移
     */
    private fun onKeyboardChanged(pair: Pair<Int, Int>) {
        Logger.d("keyBoardLiveData", ":" + pair.first + "," + pair.second + " ")
        // Only the first value is used, as the keyboard height in pixels; the second is only
        // logged.
        val height = pair.first!!
        if (height != 0) {
            val dp100 = context!!.resources.getDimension(MeetingResourceIds.DimenRes.meeting_dp_100)
            // The info area moves up by the keyboard height less the 100dp dimension, e.g. at 3x
            // density dp100 is 300px, so a 900px keyboard gives translationY -600; a keyboard
            // shorter than dp100 shifts it down instead.
            binding.meetingFraEstablishInfo.translationY =
                    dp100 - height
        } else {
            // A height of 0 means the keyboard is closed, so the offset resets and the input loses
            // focus.
            binding.meetingFraEstablishInfo.translationY = 0f
            binding.meetingFraEstablishInput.clearFocus()
        }
    }

    /**
     * 处理键盘键功能按钮，如点击等
     */
    private fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_DONE) {
            // Done hides the keyboard and drops focus, then consumes the action.
            KeyboardUtil.hideKeyboard(activity)
            binding.meetingFraEstablishInput.clearFocus()
            return true
        }
        // Other actions are consumed only if they come from an Enter key event, which then does
        // nothing; the rest go back to the system.
        return keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER
    }

    private fun updateAudioIcon(audioType: Int) {
        // 0 selects the headset icon; any other value shows the speaker icon.
        if (audioType == 0) {
            binding.meetingFraLiveAudio.setImageResource(
                    MeetingResourceIds.DrawableRes.meeting_nav_headset)
        } else {
            binding.meetingFraLiveAudio.setImageResource(
                    MeetingResourceIds.DrawableRes.meeting_nav_speaker)
        }
    }
}
