/*
 * Builds the audio meeting's main screen from the shared meeting view model. The top and bottom
 * bars are bound to that view model, and only the host sees the entry to the speaking mode. Each
 * member list is split into members on the mic, members with a hand up and the rest. The three
 * lists go to AudioDiffResultHelper, and its result replaces rows and is dispatched to the inner
 * adapter. rows is the one list that both the adapter and the grid's span lookup read, so it
 * changes only inside that consumer.
 */
package com.zennoria.meeting.call.ui.main.audio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingFraPortraitNormalBinding
import com.zennoria.meeting.call.databinding.MeetingItemAudioBinding
import com.zennoria.meeting.call.databinding.MeetingItemAudioDividerBinding
import com.zennoria.meeting.call.databinding.MeetingItemAudioMoreGuestBinding
import com.zennoria.meeting.call.databinding.MeetingItemAudioNoConMikeBinding
import com.zennoria.meeting.call.databinding.MeetingVsBottomModeBinding
import com.zennoria.meeting.call.helper.MeetingUserHelper
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.main.BindingFragment
import com.zennoria.meeting.call.ui.main.audio.data.AudioAdapterModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioConMikeModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioGuestModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioHandUpModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioStubModel
import com.zennoria.meeting.call.ui.main.audio.data.AudioUserModel

/**
 * The audio meeting's main screen: the top bar (title, time, exit), the room's members in rows (on
 * the mic, hands up, then the guests), the host's entry to the speaking mode, and the bottom bar
 * (microphone, hand, invite, more, hang up).
 */
class AudioNormalFragment : BindingFragment<MeetingFraPortraitNormalBinding>() {
    companion object {
        @JvmStatic
        fun newInstance() = AudioNormalFragment()
    }

    /**
     * Holds the rows the adapter shows now, user rows and row types without a member alike.
     */
    private val rows = arrayListOf<AudioAdapterModel>()
    private val adapter = AudioAdapter()
    private val diffHelper = AudioDiffResultHelper()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingFraPortraitNormalBinding =
        MeetingFraPortraitNormalBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val meetingViewModel = MeetingViewModel.get(activity)
        rootBinding().topControl.bind(meetingViewModel, this, true)
        rootBinding().topControl.setTitle(meetingViewModel.title)
        rootBinding().bottomControl.bindFragment(meetingViewModel, this)
        // The stub above the bottom bar (the video meeting's recognised speech) holds the mode entry here.
        rootBinding().recognizeStub.layoutResource = R.layout.meeting_vs_bottom_mode
        // Inflating the stub replaces it in the layout, so this runs once per view.
        val mode = MeetingVsBottomModeBinding.bind(rootBinding().recognizeStub.inflate())
        // Shown only when the current user hosts the meeting; for everyone else the entry takes no
        // space.
        mode.root.visibility = if (meetingViewModel.isHost()) View.VISIBLE else View.GONE
        ViewUtils.setClickListener(mode.root) {
            AudioModeDialogFragment.newInstance().show(parentFragmentManager, AudioModeDialogFragment.TAG)
        }
        // Four members a line; the rows without a member take the whole line.
        rootBinding().recyclerView.layoutManager = GridLayoutManager(activity, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // User rows take one of the four spans and every other row takes all four. For
                // example, six user rows fill one line of four and put two on the next line.
                override fun getSpanSize(position: Int) = if (rows[position] is AudioUserModel) 1 else 4
            }
        }
        rootBinding().recyclerView.adapter = adapter
        // rows is replaced before the diff is dispatched, so the adapter already reads the new
        // list when the notifications arrive.
        diffHelper.setConsumer { result ->
            rows.clear()
            rows.addAll(result.getAdapterModels())
            result.getDiffResult().dispatchUpdatesTo(adapter)
        }
        // Observed with the view's lifecycle, so the observer stops when the view is destroyed,
        // even if the fragment lives on.
        meetingViewModel.getMeetingLiveData().getUserStatusModelsLiveData().observe(viewLifecycleOwner) { users ->
            val (onMic, others) = users.partition { it.isConMike }
            val (hands, guests) = others.partition { it.isApplyMike }
            diffHelper.submitUsers(MeetingUserHelper.MeetingUserList(
                onMic.map(::AudioConMikeModel), hands.map(::AudioHandUpModel), guests.map(::AudioGuestModel)))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the helper's pending work, whose results would otherwise reach rows and an adapter
        // with no view.
        diffHelper.release()
    }

    /** A member's row shows the name; the placeholder, divider and "more" rows their own layout. */
    private inner class AudioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The stub rows compare by their type alone, so a new stub equals the row in the list. Any
         * other row, including the "more guests" stub, takes type 3.
         */
        override fun getItemViewType(position: Int) = when (rows[position]) {
            is AudioUserModel -> 0
            AudioStubModel.createNoConMike() -> 1
            AudioStubModel.createDivider() -> 2
            else -> 3
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val root = when (viewType) {
                0 -> MeetingItemAudioBinding.inflate(inflater, parent, false).root
                1 -> MeetingItemAudioNoConMikeBinding.inflate(inflater, parent, false).root
                2 -> MeetingItemAudioDividerBinding.inflate(inflater, parent, false).root
                else -> MeetingItemAudioMoreGuestBinding.inflate(inflater, parent, false).root
            }
            // The holder keeps only its view; binding is done again through
            // MeetingItemAudioBinding.bind.
            return object : RecyclerView.ViewHolder(root) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Rows without a member have nothing to bind beyond their layout.
            val row = rows[position] as? AudioUserModel ?: return
            MeetingItemAudioBinding.bind(holder.itemView).nameText.text = row.meetingUserStatusModel.personName
        }

        override fun getItemCount() = rows.size
    }
}
