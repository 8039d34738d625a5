/*
 * Bottom-sheet binding fragment that fetches a MeetingViewModel for its activity once the view
 * exists.
 */
package com.zennoria.meeting.call.ui.main

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.zennoria.meeting.call.ui.MeetingViewModel

abstract class MeetingModelBottomDialogFragment<VB : ViewBinding> : MeetingBottomBindingFragment<VB>() {

    /**
     * Assigned in onViewCreated; because it is lateinit, reading it earlier throws.
     */
    protected lateinit var meetingViewModel: MeetingViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        meetingViewModel = MeetingViewModel.get(activity)
    }
}
