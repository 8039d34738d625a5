/*
 * Shows the offline page of the attendee screen, with no row operations and no mute-all tool. The
 * view model's offline state is pushed into OfflineDiffHelper, and the helper hands each diffed
 * page back to applyPageResult. That method gives the page to loadMoreAssist and then ends its
 * load-more state. Scrolling to the end asks the view model for the next offline page.
 */
package com.zennoria.meeting.call.ui.attendee.offline

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeDiffer

/** The attendee page of invited members who have not joined yet. */
class OfflineAttendeeFragment : AbsAttendeeFragment() {

    companion object {
        fun newInstance(): OfflineAttendeeFragment = OfflineAttendeeFragment()
    }

    /**
     * Built on first use and bound to applyPageResult, so each page the helper finishes goes
     * straight to loadMoreAssist.
     */
    private val diffHelper by lazy { OfflineDiffHelper().apply { setConsumer(::applyPageResult) } }

    /**
     * Reads activity!! on first use, so the adapter must first be asked for while the fragment is
     * attached to an activity.
     */
    private val adapter by lazy { OfflineAttendeeAdapter(activity!!, mutableListOf()) }

    override fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> = adapter

    override fun shouldShowOperation(): Boolean = false

    override fun onLoadMore() {
        attendeeViewModel.loadMoreOffline()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host's tool (mute all) belongs to the online page.
        tvAction.visibility = View.GONE
        // The observer is registered before the first page is requested; each later state, first
        // page or next page, goes through the diff helper.
        attendeeViewModel.offlineStateLiveData.observeData(this) { diffHelper.submitPage(it) }
        attendeeViewModel.loadOffline()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the helper with the view, since its results feed views that no longer exist
        // after this point.
        diffHelper.release()
    }

    private fun applyPageResult(pageResult: AttendeeDiffer.Entity) {
        // The page carries the diff, the full user list and whether the server has more, and all
        // three are applied together.
        loadMoreAssist.applyPage(pageResult.diffResult, pageResult.users, pageResult.hadMore)
        loadMoreAssist.loadMoreComplete()
    }
}
