/*
 * Shows a bottom sheet of live-sharing choices: link a group, share to a group, copy the link, or
 * cancel. Each choice calls the activity's SocialViewModelAdapter and then closes the sheet. Only
 * the host sees the link option.
 */
package com.zennoria.meeting.call.ui.social

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.databinding.MeetingDialogLiveShareBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment

class LiveShareDialogFragment : MeetingBottomBindingFragment<ViewBinding>() {

    /**
     * The value is null when the activity does not implement SocialViewModelAdapter.Get. In that
     * case every button only closes the sheet.
     */
    private val socialViewModelAdapter: SocialViewModelAdapter? by lazy {
        if (activity is SocialViewModelAdapter.Get) {
            (activity as SocialViewModelAdapter.Get).getSocialViewModelAdapter()
        } else {
            null
        }
    }

    companion object Factory {
        fun create(): LiveShareDialogFragment {
            return LiveShareDialogFragment()
        }
    }

    /**
     * The base class's ViewBinding is filled with a MeetingDialogLiveShareBinding. This is why
     * each use below casts it back.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return inflateBinding(inflater, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //房主展示有群链接直播
        if (!MeetingManager.getInstance().isHost()) {
            (binding as MeetingDialogLiveShareBinding).link.setVisibility(View.GONE)
        }
        ViewUtils.setOnClick((binding as MeetingDialogLiveShareBinding).link) {
            // activity!! throws if the sheet is detached when the tap is handled.
            socialViewModelAdapter?.linkGroup(activity!!)
            // Dismissing while allowing state loss lets the sheet close even after the activity
            // has saved its state.
            dismissAllowingStateLoss()
        }
        ViewUtils.setOnClick((binding as MeetingDialogLiveShareBinding).group) {
            socialViewModelAdapter?.share()
            dismissAllowingStateLoss()
        }
        ViewUtils.setOnClick((binding as MeetingDialogLiveShareBinding).copy) {
            socialViewModelAdapter?.copyLink()
            dismissAllowingStateLoss()
        }
        ViewUtils.setOnClick((binding as MeetingDialogLiveShareBinding).cancel) {
            dismissAllowingStateLoss()
        }

    }
    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingDialogLiveShareBinding {
        return MeetingDialogLiveShareBinding.inflate(inflater, container, false)
    }

}
