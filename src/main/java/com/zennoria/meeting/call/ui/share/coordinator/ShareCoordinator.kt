package com.zennoria.meeting.call.ui.share.coordinator

import com.common.isCurrentUser
import com.melvenix.android.util.BusHelper
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel

/**
 * Where the meeting's sharing stands for the screens that show it: whether a speaker (presenter)
 * or a viewer-side share is running, the share key waiting to be shown, and whether share updates
 * are paused (while another screen covers the meeting).
 */
object ShareCoordinator {
    /** A share started or changed; isFile: a shared file, isFromCurrentUser: started here; file: the one now shared. */
    class ShareChangedEvent @JvmOverloads constructor(val isFile: Boolean, val isFromCurrentUser: Boolean, val file: ShareFileCtoModel? = null)

    /** The name of a shared file's sharer became known. */
    class ShareFileUserNameEvent

    /** The meeting's invitation as shared to another app: its text (title and link). */
    class ShareItem(val text: String)

    /** Tells the bus that the file now shares, started by its shareUserId. */
    fun publish(model: ShareFileCtoModel) {
        BusHelper.getBus().post(ShareChangedEvent(true, isCurrentUser(model.shareUserId), model))
    }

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
