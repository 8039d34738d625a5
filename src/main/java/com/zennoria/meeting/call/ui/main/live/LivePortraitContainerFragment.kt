/*
 * Hosts the portrait live screen as two slots, top and bottom, and fills each slot by replacing a
 * child fragment when meeting view-model data changes. The share selection drives the bottom slot,
 * which shows shared file pages, a shared screen or the live video surface. The live-establish
 * flag drives the top slot, which shows either the setup form or the live controls. Both slots use
 * the child fragment manager and commit even after state is saved, so the newest value always
 * decides what is shown.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvonex.log.Logger
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.model.ShareSelection
import com.zennoria.meeting.call.ui.share.file.ShareFileFragment
import com.zennoria.meeting.call.ui.share.screen.ShareScreenFragment

class LivePortraitContainerFragment : Fragment() {
    companion object Factory {
        fun create(): LivePortraitContainerFragment {
            return LivePortraitContainerFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(MeetingResourceIds.LayoutRes.meeting_fra_live_portrait_container, container, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        val viewModel = MeetingViewModel.get(activity)
        // Each new value replaces the slot's current child; the !! means a null selection throws
        // instead of clearing the slot.
        viewModel.getMeetingLiveData().getShareSelectionLiveData().subscribe(this) { shareSelection ->
            switchBottomContent(shareSelection!!)
        }
        viewModel.getMeetingLiveData().getLiveEstablishLiveData().subscribe(this) { isEstablish ->
            switchTopContent(isEstablish!!)
        }
    }

    private fun switchBottomContent(shareSelection: ShareSelection) {
        // Selections that are not portrait leave the bottom slot as it is, so isPortrait() passed
        // on below is always true here.
        if (shareSelection.isPortrait()) {
            if (shareSelection.isFile()) {
                replaceBottomFragment(ShareFileFragment.create(shareSelection.getFileModel(), shareSelection.getIndex(), shareSelection.isPortrait()))
            } else if (shareSelection.isScreen()) {
                replaceBottomFragment(ShareScreenFragment.create(shareSelection.screenModel, shareSelection.isPortrait()))
            } else {
                // Neither a file nor a screen share, so the bottom slot shows the live video
                // surface.
                replaceBottomFragment(LivePortraitSurfaceFragment.create())
            }
        }
    }

    private fun switchTopContent(isEstablish: Boolean) {
        Logger.d("LivePortraitContainerFragment", ": liveEstablishLiveData")
        // True shows the setup form for starting the live stream; false swaps in the control
        // panel.
        if (isEstablish) {
            replaceTopFragment(LivePortraitEstablishFragment.create())
        } else {
            replaceTopFragment(LivePortraitControlFragment.newInstance())
        }
    }

    private fun replaceBottomFragment(fragment: Fragment) {
        // When this fragment is not attached, there is no host and the switch is dropped
        // without any error.
        host?.let { childFragmentManager }?.run {
            beginTransaction()?.run {
                replace(MeetingResourceIds.IdRes.meeting_fra_live_portrait_bottom_ly, fragment)
                // Allowing state loss lets an observer update swap the child after the host has
                // saved its state, at the cost that such a swap may be missing after a restore.
                commitAllowingStateLoss()
            }
        }
    }

    private fun replaceTopFragment(fragment: Fragment) {
        // Same attach guard and commit as the bottom slot; only the target container differs.
        host?.let { childFragmentManager }?.run {
            beginTransaction()?.run {
                replace(MeetingResourceIds.IdRes.meeting_fra_live_portrait_top_ly, fragment)
                commitAllowingStateLoss()
            }
        }
    }
}
