/*
 * Shows a two-item list dialog, voice call first and video call second. The chosen call starts
 * through VoiceCallHelper or VideoCallHelper with the group and user id given to newInstance.
 * Those two values travel in the fragment's arguments Bundle, so they outlive the fragment being
 * recreated, and onCreateDialog reads them back under the same keys.
 */
package com.zennoria.meeting.call

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.dornemex.eas.eclite.model.Group
import com.zennoria.meeting.call.unify.VideoCallHelper
import com.zennoria.meeting.call.unify.VoiceCallHelper

/**
 * Lets the user choose a voice or a video call with the chat's group or person.
 */
class CallDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // newInstance may store a null group, which reads back as null, hence the nullable cast.
        val group = requireArguments().getSerializable("group") as Group?
        val userId = requireArguments().getString("userId")
        val items = arrayOf(getString(R.string.meeting_call_voice), getString(R.string.meeting_call_video))
        return AlertDialog.Builder(requireContext())
            .setItems(items) { _, which ->
                val helper = if (which == 0) VoiceCallHelper() else VideoCallHelper()
                helper.start(requireActivity(), group, userId)
            }
            .create()
    }

    companion object {
        const val TAG = "CallDialogFragment"

        @JvmStatic
        fun newInstance(group: Group?, userId: String?) = CallDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("group", group)
                putString("userId", userId)
            }
        }
    }
}
