package com.zennoria.meeting.call.ui.file

/** Hears each new file list that UploadFileDataHelper builds. */
interface ShareFileChangeListener {
    fun onChanged(list: MutableList<ShareFileCtoModel>)
}

/** Hears a tap on a file row's more button. */
interface ShareFileClickListener {
    fun onClickMore(model: ShareFileCtoModel)
}
