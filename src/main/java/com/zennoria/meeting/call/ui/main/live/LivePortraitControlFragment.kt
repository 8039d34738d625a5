/*
 * Runs the portrait control overlay of a live meeting. It takes the activity's MeetingViewModel
 * and connects the top bar, bottom buttons, comment list, typing panel and connected-mic list to
 * that model's live-data streams. Observers copy state into views. User actions such as applying
 * for the mic, sending or liking a comment, stopping a share, or opening the attendee and more
 * dialogs go back through the view model and its helpers. Incoming comments pass through
 * CommentDiffHelper, whose listener replaces the local list, sends the diff to the adapter and
 * decides whether to scroll to the newest entry.
 */
package com.zennoria.meeting.call.ui.main.live

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.ResourceUtils
import com.melvenix.android.ui.StatusBarUtils
import com.melvenix.android.util.DisplayUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.common.ui.adapter.recyclerview.MultiItemTypeAdapter
import com.galvonex.common.util.KeyboardUtil
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.log.Logger
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingFraLivePortraitControlBinding
import com.zennoria.meeting.call.helper.BottomControlHelper
import com.zennoria.meeting.call.request.CommentCtoModel
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.adapter.ConMikeAdapterHelper
import com.zennoria.meeting.call.ui.attendee.LiveAttendeeActivity
import com.zennoria.meeting.call.ui.attendee.action.AttendeeActionDialogFragment
import com.zennoria.meeting.call.ui.main.BindingFragment
import com.zennoria.meeting.call.ui.main.MeetingState
import com.zennoria.meeting.call.ui.main.VolumeMap
import com.zennoria.meeting.call.ui.main.live.comment.CommentAdapter
import com.zennoria.meeting.call.ui.main.live.comment.CommentDiffHelper
import com.zennoria.meeting.call.ui.main.live.comment.CommentWidgets
import com.zennoria.meeting.call.ui.widget.TouchClickListener

class LivePortraitControlFragment :
    BindingFragment<MeetingFraLivePortraitControlBinding>() {
    companion object {
        fun newInstance(): LivePortraitControlFragment = LivePortraitControlFragment()
    }

    /**
     * Built on first use. stackFromEnd makes a short comment list fill from the bottom, so the
     * newest comments sit next to the input area.
     */
    private val layoutManager by lazy { createLayoutManager() }
    /**
     * The adapter reads this same list instance. Only the diff listener changes it, and each
     * change is followed at once by dispatchUpdatesTo, so the adapter's view of the list stays in
     * step.
     */
    private val comments = mutableListOf<CommentCtoModel>()
    private val commentAdapter by lazy { createCommentAdapter() }
    private val commentDiffHelper by lazy { createCommentDiffHelper() }

    /**
     * Wall-clock millis of the last touch on the comment list, written by the touch listener in
     * setupInteractions. It starts at 0, so before any touch the 5000 ms test in the diff listener
     * always passes.
     */
    private var lastTouchTime = 0L

    private lateinit var meetingViewModel: MeetingViewModel

    private lateinit var liveConAdapter: LiveConAdapter

    private lateinit var conMikeAdapterHelper: ConMikeAdapterHelper

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MeetingFraLivePortraitControlBinding =
        MeetingFraLivePortraitControlBinding.inflate(inflater, container, false)

    private fun createLayoutManager() = LinearLayoutManager(activity).apply {
        stackFromEnd = true
    }

    /**
     * Tapping a user inside a comment passes that user through
     * meetingViewModel.getMeetingUserStatusModel before the action dialog opens. The dialog
     * therefore receives the model the view model returns, not the raw object stored in the
     * comment.
     */
    private fun createCommentAdapter() =
        CommentAdapter(activity!!, comments, object : CommentWidgets.ActionListener {
            override fun onUserClick(meetingUserStatusModel: MeetingUserStatusModel) {
                AttendeeActionDialogFragment
                    .create(meetingViewModel.getMeetingUserStatusModel(meetingUserStatusModel))
                    .show(activity!!.supportFragmentManager, "AttendeeActionDialogFragment")
            }

        })

    /**
     * The listener runs for each list that submit pushes through the helper. It decides on
     * scrolling first, then swaps in the new list and notifies the adapter, then scrolls if
     * needed.
     */
    private fun createCommentDiffHelper() = CommentDiffHelper().apply {
        setOnDiffListener { update ->
            var needScroll = false
            // An empty or null update never scrolls, but the local list is still replaced and the
            // diff still dispatched.
            if (!update.getList().isNullOrEmpty()) {
                // The visibility checks run before the list is replaced, so they compare against
                // the old last index. With 20 old comments, position 19 fully visible means the
                // reader was at the bottom and the list follows new comments. The list also
                // scrolls when the last touch was more than 5 s ago. Otherwise, say after a touch
                // 2 s ago with the view parked at item 8, it scrolls only if the newest comment is
                // the user's own.
                if (System.currentTimeMillis() - lastTouchTime > 5000
                    || layoutManager.findLastCompletelyVisibleItemPosition() != comments.size - 1
                        && false
                    || layoutManager.findLastCompletelyVisibleItemPosition() == comments.size - 1
                ) {
                    needScroll = true
                } else if (update.getList().last().meetingUserStatusModel?.isMe() == true) {
                    needScroll = true
                }
            }
            // The contents must be swapped before dispatchUpdatesTo, because the adapter reads the
            // list when it rebinds the positions the diff reports.
            comments.clear()
            comments.addAll(update.getList())
            update.getDiffResult().dispatchUpdatesTo(commentAdapter)
            if (needScroll) {
                // comments.size - 1 is never -1 here, because needScroll can only be true when the
                // new list is non-empty.
                layoutManager.scrollToPosition(comments.size - 1)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the diff helper whenever the view is torn down. The helper is lazy, so if no
        // comment was ever submitted, this call is the one that creates it.
        commentDiffHelper.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before the setup calls and observers below, since all of them read
        // meetingViewModel.
        meetingViewModel = MeetingViewModel.get(activity)
        // On API 23 and above, the top bar gets top padding equal to the status bar height so its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.topControl
                .setPadding(0, StatusBarUtils.getStatusBarHeight(activity), 0, 0)
        }
        binding.topControl.setBackgroundResource(android.R.color.transparent)
        binding.topControl.bind(meetingViewModel, this, true)
        setupBottomControls()
        setupCommentLayout()
        setupConMikeList()
        setupInteractions()

        binding.topControl.setLiveStyle()

        // Hidden at first. The screen-data observer below shows it only while a share is displayed
        // and the user is the host or the speaker.
        binding.stopShare.visibility = View.GONE
        ViewUtils.onClick(binding.stopShare) {
            meetingViewModel.getLiveHelper()
                .stopShare()
        }

        meetingViewModel.getLiveDataModel()
            .getApplyStatusData()
            .observe(viewLifecycleOwner, Observer<Int> {
                // The observer checks connection state through getConMikeState, not through the
                // emitted value. The value only matters when not connected, where it picks the
                // apply button's selected state and label.
                if (meetingViewModel.getConMikeState()
                        .isConnected()
                ) {
                    binding.connectedBar.visibility = View.VISIBLE
                    binding.applyBar.visibility = View.GONE
                } else {
                    binding.connectedBar.visibility = View.GONE
                    binding.applyBar.visibility = View.VISIBLE

                    // status 3: an application is pending, so the button offers to cancel it
                    val isCancel =
                        it != null && it == 3
                    binding.applyButton.isSelected = isCancel
                    binding.applyButton.setText(
                        if (isCancel) R.string.meeting_audio_bottom_cancel_apply else R.string.meeting_audio_bottom_apply
                    )
                }
            })

        meetingViewModel.getLiveDataModel()
            .getTitleData()
            .observeEntity(this) {
                // The plain title is applied only when nothing is shared. During a share, the
                // share-name observer below sets the title.
                if (!MeetingState.getInstance().hasShare()) {
                    binding.topControl.setTitle(it)
                }
            }
        meetingViewModel.getLiveDataModel()
            .getShareNameData()
            .observeEntity(this) {
                // A speaker share gets the file title format and a viewer share gets the screen
                // title format. If neither holds, the title is left as it is.
                if (MeetingState.getInstance().isSpeakerSharing()) {
                    binding.topControl
                        .setTitle(ResourceUtils.getString(R.string.meeting_share_file_format_title, it))
                } else if (MeetingState.getInstance().isViewerSharing()) {
                    binding.topControl
                        .setTitle(ResourceUtils.getString(R.string.meeting_share_screen_format_title, it))
                }
            }

        meetingViewModel.getLiveDataModel()
            .getScreenData()
            .observe(viewLifecycleOwner) {
                // This observer acts only on portrait screen states. isNone means no shared
                // content is shown, so the normal title comes back and the stop button hides.
                if (it.isPortrait()) {
                    binding.topControl.normalView = it.isNone()
                    if (it.isNone()) {
                        binding.stopShare.visibility = View.GONE
                        binding.topControl.setTitle(meetingViewModel.title)
                    } else {
                        // The toggled orientation is worked out now and captured. A rotate tap
                        // writes it back into the same screen live data, stamped with the pager's
                        // current index, so every observer of that data reacts to the rotation.
                        val toPortrait = it.toggleOrientation()
                        binding.topControl.getIvRotate().setOnClickListener {
                            val data = meetingViewModel.getLiveDataModel().getScreenData()
                            data.value = toPortrait.setIndex(meetingViewModel.getScreenPager().currentIndex)
                        }

                        binding.stopShare.visibility =
                            if (meetingViewModel.isHost() || MeetingState.getInstance()
                                    .isSelfSpeaker()
                            ) View.VISIBLE else View.GONE
                        binding.stopShare.setText(
                            if (MeetingState.getInstance().isSpeakerSharing()) R.string.meeting_share_stop_file else R.string.meeting_share_stop_screen
                        )
                    }
                    // Refreshed here because updateConMikeList filters differently depending on
                    // whether a share is active.
                    refreshConMikeList()
                }
            }

        meetingViewModel.getLiveDataModel().getShareData().observeEntity(this) {
            refreshConMikeList()
        }

        meetingViewModel.getLiveDataModel()
            .getKeyboardData()
            .observe(viewLifecycleOwner, Observer<Pair<Int, Boolean>> {
                Logger.d("keyBoardLiveData", ":" + it.first + "," + it.second + " ")
                // The pair holds the keyboard height and a shown flag. Both are unwrapped with !!,
                // so a null in either throws.
                val keyBoardHeight = it.first!!
                if (keyBoardHeight != 0 && it.second!!) {
                    binding.meetingFraLivePortraitControlInclude.contentLayout.visibility = View.VISIBLE
                    binding.meetingFraLivePortraitControlInclude.contentLayout.translationY = -keyBoardHeight.toFloat()

                    // Moves the comment list up so it sits above the lifted input panel. Example:
                    // bottomLayout 200, commentRecycler 300, keyboard 800, input bottomLayout 100
                    // and a spacing of 20 give 200 - 300 - 800 - 100 - 20 = -1020, a shift of 1020
                    // px upward.
                    val translationY =
                        binding.bottomLayout.height - binding.commentRecycler.height - keyBoardHeight.toFloat() - binding.meetingFraLivePortraitControlInclude.bottomLayout.height - this.resources.getDimension(
                            R.dimen.v10_spacing_dz3
                        )
                    binding.commentRecycler.translationY = translationY

                    // While typing, the mic list slides off to the right. It slides back when the
                    // keyboard closes.
                    slideOutRecycler()
                } else {
                    // INVISIBLE rather than GONE, so the panel keeps its layout size. Its offset
                    // and the comment list's offset return to 0.
                    binding.meetingFraLivePortraitControlInclude.contentLayout.visibility = View.INVISIBLE
                    binding.meetingFraLivePortraitControlInclude.contentLayout.translationY = 0f
                    binding.commentRecycler.translationY = 0f

                    slideInRecycler()
                }
            })

        meetingViewModel.getLiveDataModel().getControlsVisibleData().reset()
        meetingViewModel.getLiveDataModel().getControlsVisibleData().observeEntity(this) {
            // Showing the controls animates each view back to zero translation and full opacity,
            // then brings the mic list back in.
            if (it) {
                binding.topShadow
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .start()
                binding.bottomShadow
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .start()
                binding.topControl
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .start()
                binding.stopShare
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .start()
                binding.bottomLayout
                    .animate()
                    .translationY(0f)
                    .alpha(1f)
                    .start()

                slideInRecycler()
            } else {
                binding.topControl
                    .animate()
                    .translationY(-binding.topControl.height.toFloat())
                    .alpha(0f)
                    .start()
                // Shifting by -(top + height) moves the button's bottom edge to the parent's top.
                // For example, top 120 and height 40 give -160.
                binding.stopShare
                    .animate()
                    .translationY(-binding.stopShare.top.toFloat() - binding.stopShare.height)
                    .alpha(0f)
                    .start()

                // The bottom layout slides down by its height minus 10 dp, so it stops 10 dp short
                // of leaving completely while also fading to zero opacity.
                binding.bottomLayout
                    .animate()
                    .translationY(binding.bottomLayout.height.toFloat() - DisplayUtils.dip2px(context, 10f))
                    .alpha(0f)
                    .start()

                slideOutRecycler()

                binding.topShadow
                    .animate()
                    .translationY(-binding.topShadow.height.toFloat())
                    .alpha(0f)
                    .start()
                binding.bottomShadow
                    .animate()
                    .translationY(binding.bottomShadow.height.toFloat())
                    .alpha(0f)
                    .start()


            }
        }

        ViewUtils.onClick(binding.bottomLayout) {
        }
    }

    private fun slideInRecycler() {
        binding.conMikeRecycler
            .animate()
            .translationX(0f)
            .start()
    }

    /**
     * Moves the mic list 96 dp to the right, in pixels for the current density. slideInRecycler
     * undoes this by animating back to 0.
     */
    private fun slideOutRecycler() {
        binding.conMikeRecycler
            .animate()
            .translationX(DisplayUtils.dip2px(context, 96f).toFloat())
            .start()
    }

    private fun setupInteractions() {
        // Returning false leaves the touch for the RecyclerView to scroll. The listener only
        // records the time that the diff listener's 5 s rule reads.
        binding.commentRecycler.setOnTouchListener { _, _ ->
            lastTouchTime = System.currentTimeMillis()
            false
        }

        // Tapping the divider above the input panel hides the soft keyboard and the panel. The
        // keyboard observer then resets the offsets when it receives the change.
        ViewUtils.onClick(binding.meetingFraLivePortraitControlInclude.topDivider) {
            KeyboardUtil.hideSoftInput(activity)
            binding.meetingFraLivePortraitControlInclude.contentLayout.visibility = View.INVISIBLE
        }

        ViewUtils.onClick(binding.meetingFraLivePortraitControlInclude.bottomLayout) {
        }

        ViewUtils.onClick(binding.meetingFraLivePortraitControlInclude.likeButton) {
            meetingViewModel.getCommentHelper().handleExtraAction()
        }
        ViewUtils.onClick(binding.meetingFraLivePortraitControlInclude.sendButton) {
            val content = binding.meetingFraLivePortraitControlInclude.inputText.text.toString()
            // Whitespace-only input is not sent. Non-blank text is sent untrimmed, and the field
            // is cleared only after sending.
            if (content.trim().isNotEmpty()) {
                meetingViewModel.getCommentHelper().sendComment(content)
                binding.meetingFraLivePortraitControlInclude.inputText.setText("")
            }
        }

        binding.commentRecycler.layoutManager = layoutManager
        binding.commentRecycler.adapter = commentAdapter
        // The comments stream is observed only after the layout manager and adapter are attached,
        // so the first diff lands in a ready RecyclerView.
        meetingViewModel.getLiveDataModel().getCommentsData().observeEntity(this, ::updateAttendeeList)
    }

    private fun updateAttendeeList(comments: List<CommentCtoModel>) {
        commentDiffHelper.submit(comments)
    }

    private fun setupConMikeList() {
        // The same list instance goes to the adapter, the adapter helper and the item click
        // listener. A clicked position therefore indexes the same list the adapter was built with.
        val conMikeList = mutableListOf<MeetingUserStatusModel>()
        liveConAdapter = LiveConAdapter(activity!!, conMikeList)
        // A transparent divider of spacing size, shown after the last item as well, acts as even
        // gaps between mic entries.
        binding.conMikeRecycler.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(R.dimen.v10_spacing_dz1)
                .showLastDivider()
                .colorResId(android.R.color.transparent)
                .build()
        )
        binding.conMikeRecycler.adapter = liveConAdapter
        conMikeAdapterHelper = ConMikeAdapterHelper(liveConAdapter, conMikeList)

        meetingViewModel.getLiveDataModel()
            .getConMikeUsersData()
            .observe(viewLifecycleOwner, Observer { mikeList ->
                updateConMikeList(mikeList)
            })

        meetingViewModel.getLiveDataModel()
            .getVolumeData()
            .observeEntity(this, ThreadMutableLiveData.EntityCallback<VolumeMap> { volumes ->
                conMikeAdapterHelper.updateVolumes(volumes)
            })

        meetingViewModel.getLiveDataModel().getShareData().observe(viewLifecycleOwner) {
            refreshConMikeList()
        }

        meetingViewModel.getLiveDataModel()
            .getUserStatusMapData()
            .observeEntity(this) {
                conMikeAdapterHelper.updateStatusMap(it)
            }

        meetingViewModel.getLiveDataModel().getConMikeModeData().observeEntity(this) {
            liveConAdapter.setMode(it)
        }

        liveConAdapter.setOnItemClickListener(AttendeeItemClickListener(conMikeList, this))
        // A single tap on the mic list toggles the overlay controls through the view model.
        binding.conMikeRecycler.setOnTouchListener(object : TouchClickListener() {
            override fun onSingleTap(view: View) {
                meetingViewModel.toggleControls()
            }
        })
    }

    private fun refreshConMikeList() {
        // Re-filters the last known mic users. Nothing happens if the stream has no value yet.
        meetingViewModel.getLiveDataModel().getConMikeUsersData().value?.also { mikeList ->
            updateConMikeList(mikeList)
        }
    }

    private fun updateConMikeList(mikeList: List<MeetingUserStatusModel>) {
        // With no share, the main user is dropped. For users A (main), B and C, the result is B
        // and C. During a share, all three are kept in a fresh copy.
        val filteredList = if (!MeetingState.getInstance().hasShare()) {
            mikeList.filter { it.userId != MeetingState.getInstance().mainUserId }
        } else {
            ArrayList(mikeList)
        }

        // The helper computes the diff against its current state, and the result is then
        // dispatched to the adapter.
        val result = conMikeAdapterHelper.calculateDiff(filteredList)
        result.dispatchUpdatesTo(liveConAdapter)
    }

    private fun setupCommentLayout() {
        ViewUtils.onClick(binding.applyMore) {
            LiveMoreDialogFragment.newInstance()
                .show(activity!!.supportFragmentManager, LiveMoreDialogFragment.TAG)
        }
        ViewUtils.onClick(binding.applyButton.lyAction) {
            meetingViewModel.toggleMikeApply()
        }
        binding.applyComment.bind(meetingViewModel, this, binding.meetingFraLivePortraitControlInclude.inputText)
    }

    private fun setupBottomControls() {
        BottomControlHelper.bind(
            meetingViewModel,
            this,
            null,
            binding.connectedCamera,
            binding.connectedMic,
            binding.connectedMic.rectProgressView,
            binding.connectedMic.lyAction
        )

        // Called once right away so the button is correct before the first host-change event
        // arrives.
        updateHostButton()
        meetingViewModel.getLiveDataModel()
            .getHostChangedData()
            .observe(viewLifecycleOwner, Observer {
                updateHostButton()
            })

        ViewUtils.onClick(binding.attendeeButton) {
            onAttendeeButtonClicked()
        }

        ViewUtils.onClick(binding.connectedMore) {
            openMoreMenu()
        }
        binding.connectedComment.bind(meetingViewModel, this, binding.meetingFraLivePortraitControlInclude.inputText)

        meetingViewModel.getLiveDataModel().getAttendeePointData().observe(viewLifecycleOwner, object : ThreadMutableLiveData.EntityObserver<Boolean>() {
            override fun onEntityChanged(data: Boolean) {
                // INVISIBLE keeps the dot's space, so the button layout does not shift when the
                // dot toggles.
                binding.attendeeButton.pointView.visibility = if (data) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private fun onAttendeeButtonClicked() {
        // One button does two jobs: the host opens the attendee screen, and anyone else
        // disconnects. updateHostButton keeps its icon and label matching this choice.
        if (meetingViewModel.isHost()) {
            LiveAttendeeActivity.start(activity!!)
        } else {
            meetingViewModel.getLiveHelper().disconnect()
        }
    }

    private fun openMoreMenu() {
        LiveMoreDialogFragment.newInstance()
            .show(activity!!.supportFragmentManager, LiveMoreDialogFragment.TAG)
    }

    private fun updateHostButton() {
        if (meetingViewModel.isHost()) {
            binding.attendeeButton.setImageResource(R.drawable.team_linear)
            binding.attendeeButton.setText(R.string.meeting_function_attendee)
        } else {
            binding.attendeeButton.setImageResource(R.drawable.meeting_handoff_linear)
            binding.attendeeButton.setText(R.string.meeting_live_disconnect)
        }
    }

    /**
     * Opens the attendee action dialog for the tapped mic entry. The position indexes the list
     * shared with the adapter, and the dialog is shown through the fragment's activity.
     */
    private class AttendeeItemClickListener(
        private val list: List<MeetingUserStatusModel>,
        private val fragment: LivePortraitControlFragment
    ) :
        MultiItemTypeAdapter.SimpleOnItemClickListener() {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
            super.onItemClick(view, holder, position)
            val dialog = AttendeeActionDialogFragment
                .create(list[position])
            dialog.show(fragment.activity!!.supportFragmentManager, "AttendeeActionDialogFragment")
        }
    }
}
