/*
 * Shows the video meeting in windowed mode as a 5-column grid of guests under one header, a
 * ConMikeHeader built around the full video view. A HeaderAndFooterWrapper wraps MainGuestAdapter,
 * which reads the fragment's own guestList. Status lists from the view model go through
 * VideoGuestDiffHelper, and its consumer refills guestList and sends position-shifted
 * notifications to the wrapper. setupRecyclerView must run before setupViews, and onDestroyView
 * releases the diff helper and clears the MeetingManager listener.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.helper.setStatusBarPaddingIfSupported
import com.galvonex.common.ui.adapter.recyclerview.wrapper.HeaderAndFooterWrapper
import com.galvonex.log.Logger
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingFraPortraitNormalBinding
import com.zennoria.meeting.call.databinding.MeetingVsVideoFullBinding
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.MeetingUserStatusModel
import com.zennoria.meeting.call.ui.MeetingViewModel
import com.zennoria.meeting.call.ui.adapter.MyGridDividerItemDecoration
import com.zennoria.meeting.call.ui.main.BindingFragment
import com.zennoria.meeting.call.ui.main.BindingHelper
import com.zennoria.meeting.call.ui.main.video.recognize.RecognizeHelper

/**
 * @desc    视频会议-窗口模式
 */
class VideoNormalFragment : BindingFragment<MeetingFraPortraitNormalBinding>() {

    companion object {
        @JvmStatic
        fun createInstance(): VideoNormalFragment {
            return VideoNormalFragment()
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private val headerAndFooterWrapper by lazy {
        // The header takes wrapper position 0, which is why every guest notification is shifted by
        // one. First accessed when the adapter is set in setupRecyclerView, which also forces
        // conMikeHeader.
        HeaderAndFooterWrapper(MainGuestAdapter(this@VideoNormalFragment, guestList)).apply {
            addHeaderView(conMikeHeader)
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    private val guestList = arrayListOf<MeetingUserStatusModel>()

    private var videoFullBindingHelper = BindingHelper<MeetingVsVideoFullBinding>()

    private val conMikeHeader by lazy {
        // The listener must be registered before inflate() so the binding exists when getBinding()
        // is called just below; the lazy delegate keeps the stub from being inflated twice.
        rootBinding().videoStub.setOnInflateListener { _, view ->
            videoFullBindingHelper.setBinding(MeetingVsVideoFullBinding.bind(view))
        }
        rootBinding().videoStub.inflate()
        videoFullBindingHelper.getBinding().video.attach(
            videoFullBindingHelper.getBinding().container,
            this,
            meetingViewModel
        )
        // activity!! throws if the fragment is not attached when the header is first accessed.
        ConMikeHeader(activity!!, videoFullBindingHelper.getBinding().video)
    }

    private val gridLayoutManager by lazy {
        // The 5 columns must match the span count given to MyGridDividerItemDecoration below.
        GridLayoutManager(activity, 5)
    }

    private val diffHelper = VideoGuestDiffHelper()

    private val meetingViewModel by lazy {
        MeetingViewModel.get(activity)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MeetingFraPortraitNormalBinding {
        return MeetingFraPortraitNormalBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        videoFullBindingHelper.onDestroyView()
        diffHelper.release()
        MeetingManager.getInstance().setListener(null)
    }

    /**
     * 设置View
     */
    private fun setupViews() {
        rootBinding().bottomControl.bindFragment(meetingViewModel, this)
        rootBinding().topControl.bind(meetingViewModel, this, true)
        rootBinding().topControl.setTitle(meetingViewModel.title)
        diffHelper.setConsumer { result ->
            val guestList = result.meetingUserStatusModels
            val diffResult = result.diffResult
            // Read before the data changes, since notifications shift positions; -1 (no fully
            // visible item) also counts as at the top.
            val atTop = gridLayoutManager.findFirstCompletelyVisibleItemPosition() <= 0
            // The list is refilled before dispatching, so the adapter's counts already match the
            // notifications it receives.
            this.guestList.clear()
            this.guestList.addAll(guestList)
            // The diff counts guests only: its positions sit one below, under the header.
            diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
                // Example: a guest diff inserting 2 at position 0 notifies wrapper positions 1 and
                // 2, below the header.
                override fun onInserted(position: Int, count: Int) = headerAndFooterWrapper.notifyItemRangeInserted(position + 1, count)
                override fun onRemoved(position: Int, count: Int) = headerAndFooterWrapper.notifyItemRangeRemoved(position + 1, count)
                override fun onMoved(fromPosition: Int, toPosition: Int) = headerAndFooterWrapper.notifyItemMoved(fromPosition + 1, toPosition + 1)
                override fun onChanged(position: Int, count: Int, payload: Any?) = headerAndFooterWrapper.notifyItemRangeChanged(position + 1, count, payload)
            })
            // Scrolls back to the header only if the user was already at the top, so a
            // scrolled-down view stays where it is.
            if (atTop && headerAndFooterWrapper.itemCount > 0) {
                Logger.d("VideoNormalFragment", "initViewModel : autoScrollToTop")
                gridLayoutManager.scrollToPositionWithOffset(0, 0)
            }
        }
        //设置与会者及header的宫格大小
        rootBinding().recyclerView.post {
            // Example: a 1600 px list with a 120 px bottom control gives the header 1480 px.
            val height = rootBinding().recyclerView.height -
                    resources.getDimension(R.dimen.meeting_bottom_control_height)
            conMikeHeader.bindViewModel(meetingViewModel, this, height.toInt())
            // Observing starts only after the header is bound, so the first guest list never
            // arrives before the header is sized; viewLifecycleOwner stops delivery once the view
            // is destroyed.
            meetingViewModel.getMeetingLiveData().getUserStatusModelsLiveData().observe(viewLifecycleOwner) { meetingUserStatusModels ->
                diffHelper.submitList(meetingUserStatusModels)
            }
        }
        // As with the video stub, the listener is set before inflate() so the RecognizeHelper is
        // bound during inflation.
        rootBinding().recognizeStub.setOnInflateListener { _, view ->
            val recyclerView = view.findViewById<RecyclerView>(R.id.meeting_vs_video_recognize_rv)
            RecognizeHelper(this, recyclerView).bindViewModel(meetingViewModel)
        }
        rootBinding().recognizeStub.inflate()
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView(view: View) {
        // Example: a 120 px control height minus an 8 px vertical margin gives 112 px of bottom
        // padding, so the last row can scroll clear of the bottom control.
        val recyclerViewBottomPadding = resources.getDimension(R.dimen.meeting_bottom_control_height) -
                resources.getDimension(R.dimen.meeting_video_guest_vertical_margin)
        rootBinding().recyclerView.setPadding(0, 0, 0, recyclerViewBottomPadding.toInt())
        rootBinding().recyclerView.addItemDecoration(MyGridDividerItemDecoration(
                view.resources.getDimension(R.dimen.meeting_video_guest_item_divider).toInt(),
                view.resources.getDimension(R.dimen.meeting_video_guest_item_space).toInt(),
                view.resources.getDimension(R.dimen.meeting_video_guest_vertical_margin).toInt(),
                view.resources.getDimension(R.dimen.meeting_video_guest_top_margin).toInt(),
                5
        ).apply { setOrientation(RecyclerView.VERTICAL) })
        rootBinding().recyclerView.layoutManager = gridLayoutManager
        rootBinding().recyclerView.adapter = headerAndFooterWrapper
        rootBinding().topControl.setStatusBarPaddingIfSupported()
    }

}
