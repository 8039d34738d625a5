/*
 * Shows a bottom sheet for one meeting attendee, with their avatar, name, company, a host badge
 * and a list of actions that depends on the meeting and the attendee's state. onViewCreated builds
 * the ActionItemModel list and records topSize, the number of rows in the upper group, which two
 * divider decorations use to split the list visually. ActionItemClickListener maps each row's
 * actionType to a call on the viewModelAdapter, which comes lazily from the hosting activity.
 * Mute, remove and switch-main first show a MeetingDialogFragment for confirmation, and every
 * click then dismisses this sheet. The user model must be passed in through create() before the
 * view is created.
 */
package com.zennoria.meeting.call.ui.attendee.action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.image.ImageLoader
import com.melvenix.android.util.ResUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.ui.dialog.MeetingDialogFragment
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogAttendeeActionBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.action.ActionItemModel
import com.zennoria.meeting.call.ui.main.MeetingBottomBindingFragment
import com.zennoria.meeting.call.ui.main.MeetingState

/**
 * description：呼叫中页 参与者 操作弹窗页
 */
class AttendeeActionDialogFragment : MeetingBottomBindingFragment<MeetingDialogAttendeeActionBinding>() {
    private lateinit var meetingUserStatusModel: MeetingUserStatusModel
    companion object Factory {
        fun create(meetingUserStatusModel: MeetingUserStatusModel): AttendeeActionDialogFragment {
            val fragment = AttendeeActionDialogFragment()
            // Only create() sets this lateinit field. A fragment built any other way closes
            // itself in onViewCreated.
            fragment.meetingUserStatusModel = meetingUserStatusModel
            return fragment
        }
    }

    /**
     * Keeps the same list instance the adapter shows, so a clicked position indexes the matching
     * ActionItemModel; the fragment reference gives access to the adapter and the attendee model.
     */
    class ActionItemClickListener(
        private val list: MutableList<ActionItemModel>,
        val fragment: AttendeeActionDialogFragment
    ) : MultiItemTypeAdapter.SimpleOnItemClickListener() {

        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            super.onItemClick(view, holder, position)
            // The actionType values are the third argument given to newIconModel in onViewCreated
            // and addCommonActions; any other value matches no branch, and the sheet is still
            // dismissed.
            when (list[position].actionType) {
                // transfer host
                0 -> fragment.viewModelAdapter?.transferHost(
                    fragment.activity!!
                )
                // disconnect
                1 -> fragment.viewModelAdapter?.disconnectMike(
                    fragment.meetingUserStatusModel
                )
                // invite connect
                2 -> fragment.viewModelAdapter?.inviteConnect(
                    fragment.meetingUserStatusModel.userId
                )
                // camera
                3 -> fragment.viewModelAdapter?.closeCamera(
                    fragment.meetingUserStatusModel.userId
                )
                // mike
                4 -> fragment.viewModelAdapter?.closeMike(
                    fragment.meetingUserStatusModel.userId
                )
                // close file share
                5 -> fragment.viewModelAdapter?.closeShare()
                // close screen share
                6 -> fragment.viewModelAdapter?.closeShare()
                // ban post
                7 -> {
                    // The mute call is deferred: only the dialog's right button runs confirmMute,
                    // so closing the dialog any other way changes nothing.
                    val dialog = MeetingDialogFragment.Builder()
                        .setTitle(
                            ResUtils.getString(R.string.meeting_dialog_mute_title, fragment.meetingUserStatusModel.personName)
                        )
                        .setOnRightClickListener { dialog ->
                            confirmMute(fragment, dialog)
                        }
                        .create()
                    // fragmentManager!! throws if this fragment is already detached; the
                    // confirmation is a separate fragment, so it stays on screen after this sheet
                    // is dismissed below.
                    dialog.show(fragment.fragmentManager!!, MeetingDialogFragment.TAG)
                }
                // remove
                8 -> {
                    val dialog = MeetingDialogFragment.Builder()
                        .setTitle(
                            ResUtils.getString(R.string.meeting_action_remove_second, fragment.meetingUserStatusModel.personName)
                        )
                        .setOnRightClickListener { dialog ->
                            confirmRemove(fragment, dialog)
                        }
                        .create()
                    dialog.show(fragment.fragmentManager!!, MeetingDialogFragment.TAG)
                }
                // switch main
                9 -> {
                    val dialog = MeetingDialogFragment.Builder()
                        .setTitle(
                            ResUtils.getString(R.string.meeting_dialog_switch_title, fragment.meetingUserStatusModel.personName)
                        )
                        .setOnRightClickListener { dialog ->
                            confirmSwitchMain(fragment, dialog)
                        }
                        .create()
                    dialog.show(fragment.fragmentManager!!, MeetingDialogFragment.TAG)
                }
            }
            // Runs after every branch, including those that just opened a confirmation dialog, so
            // those callbacks run against an already dismissed fragment.
            fragment.dismissAllowingStateLoss()
        }

        /**
         * Passes the whole attendee model rather than only the userId, as removeUser does too.
         */
        private fun confirmSwitchMain(
            fragment: AttendeeActionDialogFragment,
            dialog: MeetingDialogFragment
        ) {
            fragment.viewModelAdapter?.switchMain(fragment.meetingUserStatusModel)
        }

        private fun confirmMute(
            fragment: AttendeeActionDialogFragment,
            dialog: MeetingDialogFragment
        ) {
            fragment.viewModelAdapter?.muteUser(fragment.meetingUserStatusModel.userId, true)
        }

        private fun confirmRemove(
            fragment: AttendeeActionDialogFragment,
            dialog: MeetingDialogFragment
        ) {
            fragment.viewModelAdapter?.removeUser(fragment.meetingUserStatusModel)
        }
    }

    /**
     * attachToParent is false because the fragment machinery adds the returned root view itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingDialogAttendeeActionBinding {
        return MeetingDialogAttendeeActionBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A DialogFragment style must be set before its dialog is created, which is why this
        // happens in onCreate and not later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MeetingBottomSheetDialogStyle)
    }

    /**
     * The parent argument is ignored; this is true only at position topSize - 1, the last row of
     * the upper group. Example: with topSize 3 only position 2 matches; with topSize 0 no row
     * matches.
     */
    private fun isLastItem(topSize: Int, position: Int, parent: RecyclerView?): Boolean {
        return position == topSize - 1
    }

    /**
     * The exact inverse of isLastItem, so the two decorations never both apply to the same row.
     */
    private fun isNotLastItem(topSize: Int, position: Int, parent: RecyclerView?): Boolean {
        return position != topSize - 1
    }

    /**
     * The adapter is null when the activity does not implement AttendeeActionViewModelAdapter.Get;
     * every action uses ?., so clicks then do nothing except dismiss the sheet.
     */
    val viewModelAdapter: AttendeeActionViewModelAdapter? by lazy {
        if (activity is AttendeeActionViewModelAdapter.Get) {
            (activity as AttendeeActionViewModelAdapter.Get).viewModelAdapter
        } else {
            null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guards against a fragment recreated by the system without going through create(), where
        // the model would be missing.
        if (!::meetingUserStatusModel.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // Reading the lazy property here resolves it while the fragment is still attached, so
        // click and confirmation callbacks that run after dismissal get the same adapter instead
        // of reading activity once it may be null.
        viewModelAdapter
        ImageLoader.displayImage(
            context,
            ImageLoader.getSizedUrl(
                meetingUserStatusModel.personAvatar,
                180
            ),
            binding.avatarImage
        )
        binding.nameText.text = meetingUserStatusModel.personName
        binding.companyText.text = meetingUserStatusModel.personCompanyName
        binding.hostImage.visibility =
            if (MeetingManager.getInstance().isHost(meetingUserStatusModel.userId)) View.VISIBLE else View.GONE
        // Stays 0 if there is no meeting model; the list is then empty and only the header is
        // shown.
        var topSize = 0
        val list = mutableListOf<ActionItemModel>()
        val meetingCtoModel = MeetingManager.getInstance().meetingModel
        if (meetingCtoModel != null) {
            if (meetingCtoModel.isHost) {
                // When the attendee is the host, transfer host is the only row in the upper group
                // (topSize 1), and the common actions follow below it.
                if (meetingCtoModel.isHost(meetingUserStatusModel.userId)) {
                    list.add(
                        ActionItemModel.newIconModel(
                            R.string.meeting_action_transfer_host,
                            R.drawable.meeting_personnel_management_transfer_chair,
                            0
                        )
                    )
                    topSize = list.size
                    addCommonActions(list, meetingCtoModel)
                } else {
                    // For a non-host attendee, the upper group holds the common actions plus, in
                    // host mode, either disconnect (1) or allow connect (2), unless the attendee
                    // has applied for the mike. Example: audio and video on and connected on the
                    // mike gives 4, 3, 1, so topSize is 3.
                    addCommonActions(list, meetingCtoModel)
                    if (meetingCtoModel.isHostMode) {
                        if (!meetingUserStatusModel.isApplyMike) {
                            if (meetingUserStatusModel.isConMike) {
                                list.add(
                                    ActionItemModel.newIconModel(
                                        R.string.meeting_action_down_con_mike,
                                        R.drawable.meeting_personnel_management_disconnect,
                                        1
                                    )
                                )
                            } else {
                                list.add(
                                    ActionItemModel.newIconModel(
                                        R.string.meeting_action_allow_con_mike,
                                        R.drawable.meeting_personnel_management_apply,
                                        2
                                    )
                                )
                            }
                        }
                    }
                    topSize = list.size
                    // Exactly one of ban (7, live meeting) or remove (8) is added after topSize is
                    // fixed, so it always sits alone in the lower group.
                    if (meetingCtoModel.isLiveMeeting) {
                        list.add(
                            ActionItemModel.newIconModel(
                                R.string.meeting_action_ban_it,
                                R.drawable.meeting_personnel_management_forbidden_words,
                                7
                            )
                        )
                    } else {
                        list.add(
                            ActionItemModel.newIconModel(
                                R.string.meeting_action_deny_it,
                                R.drawable.meeting_personnel_management_block,
                                8
                            )
                        )
                    }
                }
            } else {
                // A non-host user gets actions only on their own entry; for anyone else this
                // returns before any adapter is set, leaving the list with no adapter.
                if (!meetingUserStatusModel.isMe) {
                    return
                }
                addCommonActions(list, meetingCtoModel)
                // topSize is taken before the disconnect row, so disconnect alone forms the lower
                // group here.
                topSize = list.size
                if (meetingUserStatusModel.isConMike && meetingCtoModel.isHostMode) {
                    list.add(
                        ActionItemModel.newIconModel(
                            R.string.meeting_action_down_con_mike,
                            R.drawable.meeting_personnel_management_disconnect,
                            1
                        )
                    )
                }
            }
        }
        // If the fragment has no activity, no adapter or dividers are installed.
        activity?.let {
            val adapter = AttendeeActionAdapter(it, list)
            // The thin divider's provider returns true to hide the divider, so it is drawn under
            // every row except the last of the upper group. Example: with topSize 3 it is missing
            // after row 2.
            binding.attendeeList.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(it)
                    .colorResId(R.color.meeting_normal_divider)
                    .sizeResId(R.dimen.meeting_dp_divider)
                    .marginResId(
                        R.dimen.v10_spacing_dz5,
                        R.dimen.meeting_dp_0
                    )
                    .visibilityProvider { position, parent ->
                        isLastItem(
                            topSize,
                            position,
                            parent
                        )
                    }
                    .build()
            )
            // This wider divider in the dialog background color is hidden everywhere except after
            // row topSize - 1, so it draws the gap between the two groups.
            binding.attendeeList.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(it)
                    .colorResId(R.color.meeting_dialog_bg)
                    .sizeResId(R.dimen.v10_spacing_dz2)
                    .visibilityProvider { position, parent ->
                        isNotLastItem(
                            topSize,
                            position,
                            parent
                        )
                    }
                    .build()
            )
            adapter.setOnItemClickListener(ActionItemClickListener(list, this))
            binding.attendeeList.adapter = adapter
        }
    }

    /**
     * Row order is close mike (4), close camera (3), switch main (9), close file share (5) and
     * close screen share (6); it reads meetingUserStatusModel, so it is only called after the
     * initialization guard.
     */
    private fun addCommonActions(
        list: MutableList<ActionItemModel>,
        meetingCtoModel: MeetingCtoModel
    ) {
        if (meetingUserStatusModel.isHadAudio) {
            list.add(
                ActionItemModel.newIconModel(
                    R.string.meeting_action_close_mike,
                    R.drawable.meeting_personnel_management_mike_off,
                    4
                )
            )
        }
        if (meetingUserStatusModel.isHadVideo) {
            list.add(
                ActionItemModel.newIconModel(
                    R.string.meeting_action_close_camera,
                    R.drawable.meeting_personnel_management_camera_off,
                    3
                )
            )
        }
        // Switch main is offered only when the local user is host in a live meeting, nothing is
        // being shared, and the attendee is connected on the mike and not already the main user.
        if (meetingCtoModel.isHost && meetingCtoModel.isLiveMeeting) {
            if (!MeetingState.getInstance().hasShare()) {
                if (meetingUserStatusModel.isConMike && !MeetingState.getInstance()
                        .isMainUser(meetingUserStatusModel.userId)
                ) {
                    list.add(
                        ActionItemModel.newIconModel(
                            R.string.meeting_action_switch_main,
                            R.drawable.meeting_personnel_management_set_main,
                            9
                        )
                    )
                }
            }
        }
        // Both share rows end up calling the same closeShare on the adapter; only their label and
        // icon differ.
        if (MeetingState.getInstance().isSpeakerUser(meetingUserStatusModel.userId)) {
            list.add(
                ActionItemModel.newIconModel(
                    R.string.meeting_action_close_file,
                    R.drawable.meeting_personnel_management_close_document_share,
                    5
                )
            )
        }
        if (MeetingState.getInstance().isViewerUser(meetingUserStatusModel.userId)) {
            list.add(
                ActionItemModel.newIconModel(
                    R.string.meeting_action_close_screen,
                    R.drawable.meeting_personnel_management_close_screen_share,
                    6
                )
            )
        }
    }
}
