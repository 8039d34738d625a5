/*
 * Passes permission results to MeetingActivity's view model: granted starts it, denied closes it,
 * and a null view model is skipped.
 */
package com.zennoria.meeting.call.ui

import com.galvonex.meeting.common.permission.PermissionCallback

class MeetingPermissionCallback(private val activity: MeetingActivity) : PermissionCallback {
    override fun onPermissionGranted() {
        activity.viewModel?.start()
    }

    override fun onPermissionDenied() {
        activity.viewModel?.close()
    }
}
