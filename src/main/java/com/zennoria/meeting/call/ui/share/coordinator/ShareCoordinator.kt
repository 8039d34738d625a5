package com.zennoria.meeting.call.ui.share.coordinator

/**
 * Where the meeting's sharing stands for the screens that show it: whether a speaker (presenter)
 * or a viewer-side share is running, the share key waiting to be shown, and whether share updates
 * are paused (while another screen covers the meeting).
 */
object ShareCoordinator {
    @JvmStatic
    var paused = false
        private set
    var speakerSharing = false
        private set
    var viewerSharing = false
        private set
    var pendingShareKey: String? = null
        private set

    @JvmStatic
    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /** fromSpeaker: the presenter side changed, else the viewer side; sharing: it now shares. */
    fun onSharerChanged(sharing: Boolean, fromSpeaker: Boolean) {
        if (fromSpeaker) speakerSharing = sharing else viewerSharing = sharing
        if (!sharing && fromSpeaker) pendingShareKey = null
    }

    fun updatePendingShareKey(shareKey: String?) {
        pendingShareKey = shareKey
    }
}
