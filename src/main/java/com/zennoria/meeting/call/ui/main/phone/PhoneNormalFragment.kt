/*
 * Shows the phone call screen in one of two modes: an incoming-call panel fed by
 * PhoneCallingViewModel, or an in-call panel fed by LiveData from MeetingViewModel's status
 * holder. onViewCreated picks the mode from showCalling. When the calling view model posts to
 * endedData, the fragment drops that model and switches to the in-call panel in place. In the
 * in-call panel, observers redraw the title, the mic and speaker icons and the duration text, and
 * the buttons forward actions to MeetingViewModel.
 */
package com.zennoria.meeting.call.ui.main.phone

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.melvenix.android.ui.StatusBarUtils
import com.galvonex.utils.ImageLoader
import com.galvonex.utils.onClick
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingFraPhoneBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment

class PhoneNormalFragment : BindingFragment<MeetingFraPhoneBinding>() {

    /**
     * Set only by createFragmentWithCalling right after construction, and read once in
     * onViewCreated to choose the mode.
     */
    private var showCalling = false

    /**
     * Held only while the incoming-call panel is active, and set to null when endedData fires.
     */
    private var callingViewModel: PhoneCallingViewModel? = null

    private val meetingViewModel: MeetingViewModel by lazy { MeetingViewModel.get(activity) }

    companion object {
        fun createFragmentWithCalling(callingStatus: Boolean): PhoneNormalFragment {
            return PhoneNormalFragment().apply {
                this.showCalling = callingStatus
            }
        }

        fun createFragment(): PhoneNormalFragment {
            return PhoneNormalFragment()
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingFraPhoneBinding {
        return MeetingFraPhoneBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (showCalling) {
            callingViewModel = PhoneCallingViewModel.getInstance(activity!!)
            // The caller's title goes into the time field, which the in-call panel later reuses
            // for duration or waiting text.
            callingViewModel?.callingData?.also {
                ImageLoader.with(this).circle().load(it.avatar).into(rootBinding().avatar)
                rootBinding().name.text = it.name
                rootBinding().part.text = it.department
                rootBinding().time.text = it.title
                ImageLoader.with(this).blur().maskColor(R.color.fcu4_95)
                    .load(it.avatar)
                    .into(rootBinding().background)
            }
            // The minimize button stays hidden while the call is only ringing, and bindNormalView
            // shows it again.
            rootBinding().suspend.visibility = View.INVISIBLE
            rootBinding().callingGroup.visibility = View.VISIBLE
            rootBinding().normalGroup.visibility = View.GONE
            rootBinding().reject.onClick {
                callingViewModel?.run {
                    this.reject(activity!!)
                }
            }
            rootBinding().accept.onClick {
                callingViewModel?.run {
                    this.join(activity!!)
                }
            }
            // Any non-null value ends the incoming panel. This fragment's observers are removed
            // from endedData, the view model is dropped so the reject and accept handlers become
            // no-ops, and the in-call panel is bound without the user-status observer, keeping the
            // caller details already shown.
            callingViewModel?.endedData?.observeNonNull(this) {
                callingViewModel?.endedData?.removeObservers(this)
                callingViewModel = null
                bindNormalView(false)
            }
        } else {
            bindNormalView(true)
        }
    }

    /**
     * withObserverStatusChange decides whether userStatusData may overwrite the avatar, name and
     * department. It is false when switching from the incoming panel.
     */
    private fun bindNormalView(withObserverStatusChange: Boolean) {
        rootBinding().callingGroup.visibility = View.GONE
        rootBinding().normalGroup.visibility = View.VISIBLE
        rootBinding().suspend.visibility = View.VISIBLE
        // On API 23 and above, the status bar height is added to the existing top margin. This
        // must run once per inflated view, or the margin grows with each call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(activity)
            val layoutParams = rootBinding().suspend.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin += statusBarHeight
                rootBinding().suspend.layoutParams = layoutParams
            }
        }
        // Drawn once immediately, then redrawn on every callStatusChangedData emission.
        refreshCallTitle()
        meetingViewModel.statusHolder()
            .callStatusChangedData()
            .observeNonNull(this) {
                refreshCallTitle()
            }
        if (withObserverStatusChange) {
            meetingViewModel.statusHolder()
                .userStatusData()
                .observeNonNull(this) {
                    showUserStatus(it)
                }
        }
        meetingViewModel.statusHolder()
            .micStatusData()
            .observeNonNull(this) {
                updateMicIcon(it)
            }

        meetingViewModel.statusHolder()
            .speakerStatusData()
            .observeNonNull(this) {
                updateSpeakerIcon(it)
            }

        meetingViewModel.statusHolder()
            .durationTextData()
            .observeNonNull(this) {
                showStatusText(it)
            }

        // Each control forwards to MeetingViewModel, and suspend minimizes through the host
        // activity.
        rootBinding().mike.iconImageView
            .onClick {
                meetingViewModel.switchMic()
            }
        rootBinding().handOff.iconImageView
            .onClick {
                meetingViewModel.handOff()
            }
        rootBinding().speaker.iconImageView
            .onClick {
                meetingViewModel.switchSpeaker()
            }
        rootBinding().suspend
            .onClick {
                meetingViewModel.minimize(activity)
            }
    }

    private fun showStatusText(status: String) {
        // While the call is still ringing or the room is not connected, the waiting text replaces
        // the duration string. For example, a status of "00:12" is ignored until the room is
        // connected.
        if (MeetingManager.getInstance().isCalling() ||
            !meetingViewModel.isConnected()
        ) {
            rootBinding().time.setText(R.string.meeting_phone_waiting_join)
        } else {
            rootBinding().time.text = status
        }
    }

    private fun updateSpeakerIcon(status: Int) {
        // 1 means speaker: the icon is tinted and enabled. 0 means headset: the icon is dimmed
        // through setEnableWithAlpha(false). Any other value, such as 2, shows the speaker-off
        // icon, tinted and enabled.
        when (status) {
            1 -> {
                rootBinding().speaker.setImageResource(R.drawable.speaker_surface)
                rootBinding().speaker.iconImageView.imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.meeting_icon_light)
                rootBinding().speaker.iconImageView.setEnableWithAlpha(true)
            }
            0 -> {
                rootBinding().speaker.setImageResource(R.drawable.meeting_surface_headset)
                rootBinding().speaker.iconImageView.setEnableWithAlpha(false)
            }
            else -> {
                rootBinding().speaker.setImageResource(R.drawable.meeting_speakeroff_surface)
                rootBinding().speaker.iconImageView.imageTintList =
                    ContextCompat.getColorStateList(context!!, R.color.meeting_icon_light)
                rootBinding().speaker.iconImageView.setEnableWithAlpha(true)
            }
        }
    }

    private fun updateMicIcon(status: Int) {
        // Only 1 counts as on; 0 or any other value shows the muted icon.
        if (status == 1) {
            rootBinding().mike.setImageResource(R.drawable.meeting_surface_mike_on)
        } else {
            rootBinding().mike.setImageResource(R.drawable.meeting_surface_mike_off)
        }
    }

    /**
     * Overwrites the same avatar, name, department and blurred background that the incoming panel
     * sets from callingData.
     */
    private fun showUserStatus(it: MeetingUserStatusModel) {
        ImageLoader.with(this).circle().load(it.personAvatar).into(rootBinding().avatar)
        rootBinding().name.text = it.personName
        rootBinding().part.text = it.departmentName
        ImageLoader.with(this)
            .blur()
            .maskColor(R.color.fcu4_95)
            .load(it.personAvatar)
            .into(rootBinding().background)
    }

    private fun refreshCallTitle() {
        // The creator sees waiting text and a cancel label until the room is connected and calling
        // has ended. After that, the creator sees the duration and the hand-off label.
        if (meetingViewModel.roomInfo().isCreator()) {
            if (!MeetingManager.getInstance()
                    .isCalling() && meetingViewModel.isConnected()
            ) {
                rootBinding().time.text = MeetingManager.getInstance()
                    .durationText()
                rootBinding().handOff.setText(R.string.meeting_function_hand_off)
            } else {
                rootBinding().time.setText(R.string.meeting_phone_waiting_join)
                rootBinding().handOff.setText(R.string.meeting_cancel)
            }
        } else {
            // Other participants always get the hand-off label. The time field shows the duration
            // when connected and is blank otherwise.
            if (meetingViewModel.isConnected()) {
                rootBinding().time.text = MeetingManager.getInstance()
                    .durationText()
            } else {
                rootBinding().time.text = ""
            }
            rootBinding().handOff.setText(R.string.meeting_function_hand_off)
        }
    }
}
