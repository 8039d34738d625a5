/*
 * Builds a bottom action sheet of invite options and sends each tap to a view model. Add and
 * re-invite go through the AttendeeViewModel shared via ChildMeetingViewModel. Share goes through
 * the activity's own SocialViewModelAdapter. The re-invite row appears only when the factory was
 * told not to hide it.
 */
package com.zennoria.meeting.call.ui.social

import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.ui.action.ActionBottomDialogFragment
import com.zennoria.meeting.call.ui.action.ActionItemModel
import com.zennoria.meeting.call.ui.attendee.AttendeeViewModel
import com.zennoria.meeting.call.ui.child.ChildMeetingViewModel

class InviteDialogFragment : ActionBottomDialogFragment() {
    companion object {
        /**
         * The flag is set on the instance, not stored in arguments. An instance the system
         * recreates uses the field default, so the re-invite row stays hidden.
         */
        fun create(hideReInvite: Boolean): InviteDialogFragment {
            return InviteDialogFragment().apply {
                this.hideReInvite = hideReInvite
            }
        }
    }

    private var hideReInvite: Boolean = true

    /**
     * The view model is resolved on first tap. activity!! throws if the fragment is detached by
     * then.
     */
    private val attendeeViewModel by lazy {
        ChildMeetingViewModel.obtainViewModel(activity!!, AttendeeViewModel::class.java)
    }

    override fun createActions(): MutableList<ActionItemModel> {
        val actions = mutableListOf<ActionItemModel>()
        actions.apply {
            // The ids 1, 2 and 3 given here are the values onActionClick switches on, so the two
            // methods must stay in step.
            add(
                ActionItemModel.create(
                    MeetingResourceIds.StringRes.meeting_action_invite_add,
                    MeetingResourceIds.ColorRes.fcu6,
                    1
                )
            )
            add(
                ActionItemModel.create(
                    MeetingResourceIds.StringRes.meeting_action_invite_share,
                    MeetingResourceIds.ColorRes.fcu6,
                    2
                )
            )
            if (!hideReInvite) {
                add(
                    ActionItemModel.create(
                        MeetingResourceIds.StringRes.meeting_action_invite_re,
                        MeetingResourceIds.ColorRes.fcu6,
                        3
                    )
                )
            }
        }
        return actions
    }

    override fun onActionClick(actionModel: ActionItemModel) {
        when (actionModel.getActionId()) {
            1 -> attendeeViewModel.inviteAttendees()
            // The card goes to the screen's own adapter, whose observer opens the forward picker.
            2 -> (activity as SocialViewModelAdapter.Get).getSocialViewModelAdapter()
                .share()
            // Re-invite uses the adapter held by the attendee view model, not the activity's.
            3 -> attendeeViewModel.getSocialViewModelAdapter()
                .reInvite()
        }
    }
}
