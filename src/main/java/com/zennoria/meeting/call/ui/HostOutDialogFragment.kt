/*
 * Builds a one-button alert titled with the host-left message; the button has no listener, so a
 * tap only dismisses the dialog.
 */
package com.zennoria.meeting.call.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.zennoria.meeting.call.R

/** Tells a member that the host has left the meeting. */
class HostOutDialogFragment : DialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = HostOutDialogFragment()
    }

    /**
     * Built wholly from resources, so nothing needs saving across recreation.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            AlertDialog.Builder(requireContext())
                    .setTitle(R.string.meeting_dialog_host_out)
                    .setPositiveButton(R.string.meeting_dialog_i_known, null)
                    .create()
}
