/*
 * Offers the "more" bottom sheet with two entries, shared files and attendees. Each entry opens
 * its activity and then closes the sheet. The attendees entry reuses the layout's recognize slot,
 * whose text and icon are set here.
 */
package com.zennoria.meeting.call.ui.main.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.databinding.MeetingDialogVideoMoreBinding
import com.zennoria.meeting.call.ui.attendee.AVAttendeeActivity
import com.zennoria.meeting.call.ui.file.ShareFileListActivity
import com.zennoria.meeting.call.ui.main.MeetingModelBottomDialogFragment

/**
 * The meeting's "more" sheet: the shared files, and in the second place the attendees, as the live
 * stream's sheet offers them.
 */
class VideoMoreDialogFragment : MeetingModelBottomDialogFragment<MeetingDialogVideoMoreBinding>() {
    companion object {
        const val TAG = "VideoMoreDialogFragment"
    }

    /**
     * Uses the meeting's own navigation dialog style instead of the sheet's default theme.
     */
    override fun getTheme(): Int = MeetingResourceIds.MeetingResources.MeetingFcu1NavigationDialogStyle

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): MeetingDialogVideoMoreBinding =
        MeetingDialogVideoMoreBinding.inflate(inflater, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.file.setText(R.string.meeting_file_title)
        // The activity is started before the sheet is dismissed. Dismissing while allowing state
        // loss does not throw if the state was already saved.
        ViewUtils.setClickListener(binding.file) {
            ShareFileListActivity.start(requireActivity())
            dismissAllowingStateLoss()
        }
        // The recognize view is given the attendee title and icon, so whatever the layout sets
        // there does not show.
        binding.recognize.setText(R.string.meeting_function_attendee)
        binding.recognize.setImageResource(R.drawable.team_linear)
        ViewUtils.setClickListener(binding.recognize) {
            AVAttendeeActivity.start(requireActivity())
            dismissAllowingStateLoss()
        }
    }
}
