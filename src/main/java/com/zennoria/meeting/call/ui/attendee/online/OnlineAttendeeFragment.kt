/*
 * Shows the online attendee list and wires it to the view model and a diff step. Once the view is
 * created, `onViewCreated` sets up the mute-all action, subscribes to attendee pages and meeting
 * status, then starts the first load. Each page goes to `diffHelper`, whose consumer
 * `applyPageResult` hands the diff, the users and the more-pages flag to `loadMoreAssist`. Taps on
 * a row open the per-attendee action dialog, and mic apply or cancel taps go to the view model
 * adapter.
 */
package com.zennoria.meeting.call.ui.attendee.online

import android.os.Bundle
import android.view.View
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.onClick
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.attendee.AbsAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.AttendeeDiffer
import com.zennoria.meeting.call.ui.attendee.AttendeePageData
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment

class OnlineAttendeeFragment : AbsAttendeeFragment() {

    companion object {

        fun newInstance(): OnlineAttendeeFragment = OnlineAttendeeFragment()

        private val TAG = OnlineAttendeeFragment::class.java.simpleName

    }


    /**
     * Built on first use with `applyPageResult` as its consumer, so every submitted page comes
     * back here as a diff entity; `onDestroyView` releases it.
     */
    private val diffHelper by lazy {
        OnlineDiffHelper().apply {
            setConsumer(::applyPageResult)
        }
    }

    private val adapter by lazy {
        // `activity!!` makes the first access throw if the fragment is not attached, so this must
        // first be read from a lifecycle point after attach, such as `createUserAdapter`.
        OnlineAttendeeAdapter(activity!!, mutableListOf()).apply {
            setItemActionListener(object : OnlineAttendeeAdapter.ItemActionListener {
                override fun onItemClick(
                    position: Int,
                    meetingUserStatusModel: MeetingUserStatusModel
                ) {
                    // `fragmentManager!!` throws if the fragment has been detached when the row is
                    // tapped.
                    AttendeeActionDialogFragment.create(meetingUserStatusModel)
                        .show(fragmentManager!!, "AttendeeActionDialogFragment")
                }

                override fun onMikeCancel(position: Int, meetingUserStatusModel: MeetingUserStatusModel) {
                    attendeeViewModel.getViewModelAdapter().cancelMike(meetingUserStatusModel)
                }

                override fun onMikeApply(position: Int, meetingUserStatusModel: MeetingUserStatusModel) {
                    attendeeViewModel.getViewModelAdapter().applyMike(meetingUserStatusModel)
                }
            })
        }
    }

    override fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel> {
        return adapter
    }

    override fun shouldShowOperation(): Boolean = true

    override fun onLoadMore() {
        attendeeViewModel.loadMore()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvAction.setText(MeetingResourceIds.StringRes.meeting_mute_all)
        tvAction.onClick { onMuteAllClicked() }

        // Both observers are bound to this fragment as owner, and `load()` is only called after
        // they are registered.
        attendeeViewModel.getAttendeeStateLiveData().observeData(this,::onAttendeeStateChanged)
        attendeeViewModel.getMeetingStatusLiveData().observeData(this, ::onMeetingStatusChanged)
        attendeeViewModel.load()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the helper together with the view, since its consumer writes into view-bound
        // state.
        diffHelper.release()
    }

    private fun onMuteAllClicked() {
        attendeeViewModel.onMuteAll()
    }

    private fun onAttendeeStateChanged(it: AttendeePageData) {
        diffHelper.submitPage(it)
    }

    private fun onMeetingStatusChanged(it: Boolean) {
        adapter.refreshStatus()
    }

    /**
     * Applies the diffed page to the list through `loadMoreAssist` and then ends the pending
     * load-more state.
     */
    private fun applyPageResult(pageResult: AttendeeDiffer.Entity) {
        with(loadMoreAssist) {
            applyPage(pageResult.diffResult, pageResult.users, pageResult.hadMore)
            loadMoreComplete()
        }

    }

}
