/*
 * Top bar of the meeting screen with title, host name, elapsed time, a recording indicator and
 * camera-switch, exit, suspend and rotate buttons. bind hands each button click to a
 * MeetingViewModel call and observes the camera, host-name and duration data, so the bar redraws
 * as those values change. The switch and rotate buttons depend on two inputs together, the
 * normalView flag and the latest camera-opened value, which updateVisibility combines. The
 * normalView setter can reapply visibility only after bind has stored the view model.
 */
package com.zennoria.meeting.call.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.jakewharton.rxbinding2.view.RxView
import com.melvenix.android.util.ResUtils
import com.dornemex.eas.eclite.model.Me
import com.galvonex.app.ActivityTracker
import com.galvonex.router.ServiceRouter
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.databinding.MeetingLyTopControlBinding
import com.zennoria.meeting.call.helper.MeetingConfigHelper
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.beauty.BeautyParamsControlDialogFragment
import com.zennoria.meeting.call.ui.beauty.FrameParamsControlDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MeetingTopControlLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
) {
    private val binding: MeetingLyTopControlBinding
    private var viewModel: MeetingViewModel? = null
    var normalView = true
        set(value) {
            field = value

            if (!value) binding.landButton.visibility = VISIBLE

            viewModel?.meetingState?.cameraOpenedData?.value?.let { updateVisibility(it) }
        }

    init {
        binding = MeetingLyTopControlBinding.bind(
            inflate(
                context,
                MeetingResourceIds.LayoutRes.meeting_ly_top_control,
                this
            )
        )
        // A click listener on the root makes the bar clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener { onRootClick(it) }
    }

    /**
     * Recolors host, time and title text for the live layout; it changes colors only, so it works
     * before or after bind.
     */
    fun setLiveStyle() {
        binding.hostText.setTextColor(
            ContextCompat.getColor(
                context,
                MeetingResourceIds.ColorRes.white_80
            )
        )
        binding.spaceIcon.setImageResource(MeetingResourceIds.ColorRes.white_80)
        binding.timeText.setTextColor(
            ContextCompat.getColor(
                context,
                MeetingResourceIds.ColorRes.white_80
            )
        )
        binding.titleText.setTextColor(
            ContextCompat.getColor(
                context,
                MeetingResourceIds.ColorRes.fc30
            )
        )
    }

    @SuppressLint("CheckResult")
    fun bind(
        meetingViewModel: MeetingViewModel,
        owner: LifecycleOwner,
        normalView: Boolean
    ) {
        // On the first bind viewModel is still null here, so the setter handles only the rotate
        // button and the cameraOpenedData observer below applies the rest.
        this.normalView = normalView
        viewModel = meetingViewModel

        if (!normalView) binding.landButton.visibility = VISIBLE

        ViewUtils.setOnClick(binding.switchButton) { onFirstButtonClick(meetingViewModel) }
        ViewUtils.setOnClick(binding.exitButton) { onSecondButtonClick(meetingViewModel) }
        ViewUtils.setOnClick(binding.suspendButton) { showMeetingPanel(meetingViewModel, this) }

        if (meetingViewModel.meetingInfo.isContainVideo) {
            // Returning true consumes the long press so it is not also handled as a click.
            binding.titleText.setOnLongClickListener { view ->
                onTitleLongClick(
                    meetingViewModel,
                    view
                )
            }

            // The hidden tap gesture is offered only when the current user's open_eid is on the
            // params white list.
            if (MeetingConfigHelper.getParamsWhiteList().contains(Me.get().open_eid)) {
                // Clicks are grouped until 300 ms pass without a click; the group size picks the dialog
                val clicks = RxView.clicks(binding.titleText).share()
                // share() keeps one click listener feeding both the debounce trigger and the
                // buffer, since each subscription to RxView.clicks would set its own listener on
                // the title.
                clicks.buffer(clicks.debounce(300, TimeUnit.MILLISECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        showParamsDialog(this, it)
                    }
            }
        }

        meetingViewModel.meetingState
            .cameraOpenedData
            .observe(owner) {
                updateNormalView(this, it)
            }

        meetingViewModel.meetingState
            .hostNameData
            .observe(owner) {
                setHostText(this, it)
            }

        meetingViewModel.meetingState
            .durationData
            .observe(owner) {
                setTimeText(this, it)
            }

        // With a summary the icon animates if its drawable is an AnimationDrawable, and it opens
        // the short-hand page only when a URL exists; otherwise it is a plain indicator.
        if (meetingViewModel.meetingInfo.haveSummary()) {
            binding.audioRecordingIcon.visibility = VISIBLE
            val drawable = binding.audioRecordingIcon.drawable
            if (drawable is AnimationDrawable) {
                drawable.start()
            }
            if (!TextUtils.isEmpty(meetingViewModel.meetingInfo.shortHandInfoUrl)) {
                ViewUtils.setOnClick(binding.audioRecordingIcon) {
                    openShortHandWeb(meetingViewModel)
                }
            }
        } else {
            binding.audioRecordingIcon.visibility = GONE
        }
    }

    private fun onRootClick(view: View) {
        // Intentionally empty
    }

    private fun onFirstButtonClick(meetingViewModel: MeetingViewModel) {
        meetingViewModel.switchCamera()
    }

    private fun onSecondButtonClick(meetingViewModel: MeetingViewModel) {
        meetingViewModel.exitMeeting()
    }

    private fun showMeetingPanel(
        meetingViewModel: MeetingViewModel,
        layout: MeetingTopControlLayout
    ) {
        // Casts the view's context to FragmentActivity; inflating this view with any other context
        // makes this throw ClassCastException.
        meetingViewModel.suspendMeeting(layout.context as FragmentActivity)
    }

    private fun onTitleLongClick(meetingViewModel: MeetingViewModel, view: View): Boolean {
        meetingViewModel.handleTitleLongClick()
        return true
    }

    private fun showParamsDialog(layout: MeetingTopControlLayout, list: List<*>) {
        // The size is the click burst collected by the debounce buffer: two taps open the frame
        // dialog, three the beauty dialog, and any other count does nothing.
        when (list.size) {
            2 -> FrameParamsControlDialogFragment.create()
                .show(
                    (layout.context as FragmentActivity).supportFragmentManager,
                    "FrameParamsControlDialogFragment"
                )
            3 -> BeautyParamsControlDialogFragment.create()
                .show(
                    (layout.context as FragmentActivity).supportFragmentManager,
                    "BeautyParamsControlDialogFragment"
                )
        }
    }

    private fun updateNormalView(layout: MeetingTopControlLayout, b: Boolean) {
        layout.updateVisibility(b)
    }

    private fun setHostText(layout: MeetingTopControlLayout, s: String?) {
        layout.binding.hostText.text =
            ResUtils.getString(
                MeetingResourceIds.StringRes.meeting_format_host,
                s
            )
    }

    private fun setTimeText(layout: MeetingTopControlLayout, s: String?) {
        layout.binding.timeText.text =
            ResUtils.getString(
                MeetingResourceIds.StringRes.meeting_format_time,
                s
            )
    }

    private fun openShortHandWeb(meetingViewModel: MeetingViewModel) {
        // Routes through the application context, passing the short-hand URL under the webviewUrl
        // key.
        ServiceRouter.navigate(
            ActivityTracker.getApplication(),
            "cloudhub://web/new",
            Bundle().apply {
                putString("webviewUrl", meetingViewModel.meetingInfo.shortHandInfoUrl)
            })
    }

    fun setTitle(title: String) {
        binding.titleText.text = title
    }

    /**
     * Example: in normal view with the camera on, the switch shows and the rotate button stays
     * INVISIBLE, still holding its space; with the camera off both are GONE. Outside normal view
     * only the switch toggles between VISIBLE and INVISIBLE, and the rotate button stays as the
     * setter left it.
     */
    private fun updateVisibility(b: Boolean) {
        if (normalView) {
            if (b) {
                binding.switchButton.visibility = VISIBLE
                binding.landButton.visibility = INVISIBLE
            } else {
                binding.switchButton.visibility = GONE
                binding.landButton.visibility = GONE
            }
        } else {
            binding.switchButton.visibility = if (b) VISIBLE else INVISIBLE
        }
    }

    /**
     * Gives callers the rotate button, to which this class attaches no click handler.
     */
    fun getIvRotate(): ImageView = binding.landButton
}
