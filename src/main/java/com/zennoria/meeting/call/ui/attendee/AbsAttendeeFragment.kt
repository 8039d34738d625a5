/*
 * Base fragment for one attendee list: it inflates a shared layout, attaches an adapter made by
 * the subclass, and wires paging. It picks which action button to show from the meeting type and
 * the user's host role. The binding exists only between onCreateView and onDestroyView, so the
 * lazy members built on it must first be touched in that window. Both action buttons forward the
 * subclass's shouldShowOperation answer to the view model's social adapter.
 */
package com.zennoria.meeting.call.ui.attendee

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.databinding.MeetingFraAttendeeBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.adapter.LoadMoreAssist
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel
import com.zennoria.meeting.call.ui.widget.PressAlphaRoundTextView

abstract class AbsAttendeeFragment : Fragment(), LoadMoreAssist.LoadMoreListener {

    private var _binding: MeetingFraAttendeeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    protected val rootBinding: MeetingFraAttendeeBinding get() = _binding!!
    protected val tvAction: PressAlphaRoundTextView by lazy {
        rootBinding.meetingFraAttendeeAction
    }
    private val userAdapter: MultiItemTypeAdapter<MeetingUserStatusModel> by lazy {
        createUserAdapter()
    }
    protected val loadMoreAssist: LoadMoreAssist by lazy {
        // Built on first use, which onViewCreated triggers right after setting the list adapter,
        // so the same adapter instance backs both.
        LoadMoreAssist(rootBinding.listView, userAdapter)
    }
    protected val attendeeViewModel: AttendeeViewModel by lazy {
        // Fetched against the hosting activity, using the same model class the attendee activities
        // declare.
        ChildMeetingViewModel.obtainViewModel(activity!!, AttendeeViewModel::class.java)
    }

    protected abstract fun createUserAdapter(): MultiItemTypeAdapter<MeetingUserStatusModel>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MeetingFraAttendeeBinding.inflate(inflater, container, false)
        return rootBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view tree be released while the fragment itself stays
        // alive.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootBinding.recyclerView.adapter = userAdapter
        loadMoreAssist.setListener(this)
        // Live meetings hide host controls even from the host: a host in a live meeting gets the
        // attendee button, while a host in a normal meeting gets the host button and tvAction.
        if (attendeeViewModel.meetingCtoModel.isLiveMeeting
            || !MeetingManager.getInstance().isHost
        ) {
            // 非会议主持人，或者是互动直播
            tvAction.visibility = View.GONE
            rootBinding.hostAction.visibility = View.GONE
            rootBinding.attendeeAction.visibility = View.VISIBLE
            ViewUtils.setOnClick(rootBinding.attendeeAction) {
                notifyAttendeeAction()
            }
        } else {
            // 普通会议 且是主持人
            tvAction.visibility = View.VISIBLE
            rootBinding.hostAction.visibility = View.VISIBLE
            rootBinding.attendeeAction.visibility = View.GONE
            ViewUtils.setOnClick(rootBinding.hostAction) {
                notifyHostAction()
            }
        }
    }

    protected abstract fun shouldShowOperation(): Boolean

    private fun notifyAttendeeAction() {
        attendeeViewModel.socialAdapter.notifyOperation(shouldShowOperation())
    }

    private fun notifyHostAction() {
        attendeeViewModel.socialAdapter.notifyOperation(shouldShowOperation())
    }
}
