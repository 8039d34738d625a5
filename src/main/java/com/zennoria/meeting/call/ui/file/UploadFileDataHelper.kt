/*
 * Keeps the shared-file list split into groups by status and by owner, and rebuilds one flat list
 * for the listener after every change. Each change runs through BaseHelper.post, which passes the
 * value into a block that edits the groups. updateAllFiles rebuilds every group from a server
 * list, updateFile moves one local model into the group for its current status, and delete removes
 * a model by biz id from whichever group holds it.
 */
package com.zennoria.meeting.call.ui.file

import com.common.isCurrentUser
import com.zennoria.meeting.call.helper.BaseHelper

class UploadFileDataHelper : BaseHelper("UploadFileDataHelper") {
    private var listener: ShareFileChangeListener? = null

    /**
     * The current user's files, grouped as failed, converting and completed.
     */
    private val failedFiles: MutableList<ShareFileCtoModel> = ArrayList()
    private val convertingFiles: MutableList<ShareFileCtoModel> = ArrayList()
    private val completedFiles: MutableList<ShareFileCtoModel> = ArrayList()

    /**
     * Other users' files; their failed files are never kept.
     */
    private val convertingRemoteFiles: MutableList<ShareFileCtoModel> = ArrayList()
    private val completedRemoteFiles: MutableList<ShareFileCtoModel> = ArrayList()

    fun setListener(listener: ShareFileChangeListener?) {
        this.listener = listener
    }

    /**
     * Every group is cleared first, so the result reflects only this list: a local failed file
     * goes to failedFiles, while a remote failed file is dropped.
     */
    fun updateAllFiles(allList: List<ShareFileCtoModel>) {
        post(allList) { list: List<ShareFileCtoModel> ->
            failedFiles.clear()
            convertingFiles.clear()
            completedFiles.clear()
            convertingRemoteFiles.clear()
            completedRemoteFiles.clear()
            for (model in list) {
                if (model.isConverting()) {
                    if (isCurrentUser(model.userId)) {
                        convertingFiles.add(model)
                    } else {
                        convertingRemoteFiles.add(model)
                    }
                } else if (model.isSuccess()) {
                    if (isCurrentUser(model.userId)) {
                        completedFiles.add(model)
                    } else {
                        completedRemoteFiles.add(model)
                    }
                } else if (model.isFail() && isCurrentUser(model.userId)) {
                    failedFiles.add(model)
                }
            }
            notifyChanged()
        }
    }

    /**
     * The model built from bizId is only used as the key for remove, so the match depends on
     * ShareFileCtoModel equality. The || chain stops at the first group that removed an item, and
     * the listener is notified only when something was removed.
     */
    fun delete(bizId: String) {
        post(bizId) { s: String? ->
            val model = ShareFileCtoModel(bizId)
            if (failedFiles.remove(model)
                || convertingFiles.remove(model)
                || completedFiles.remove(model)
                || convertingRemoteFiles.remove(model)
                || completedRemoteFiles.remove(model)
            ) {
                notifyChanged()
            }
        }
    }

    /**
     * Only local groups are touched: the model is removed from all three and then put at the front
     * of the group for its current status, so a file that moves from converting to completed shows
     * up once, at the top.
     */
    fun updateFile(shareFileCtoModel: ShareFileCtoModel) {
        post(shareFileCtoModel) { model: ShareFileCtoModel ->
            failedFiles.remove(shareFileCtoModel)
            convertingFiles.remove(shareFileCtoModel)
            completedFiles.remove(shareFileCtoModel)
            if (model.isFail()) {
                failedFiles.add(0, model)
            } else if (model.isConverting()) {
                convertingFiles.add(0, model)
            } else if (model.isSuccess()) {
                completedFiles.add(0, model)
            }
            notifyChanged()
        }
    }

    /**
     * Builds a fresh list in a fixed order: local failed, local converting, local completed,
     * remote converting, remote completed. With no listener set, nothing is built.
     */
    private fun notifyChanged() {
        if (listener != null) {
            val list: MutableList<ShareFileCtoModel> = ArrayList()
            list.addAll(failedFiles)
            list.addAll(convertingFiles)
            list.addAll(completedFiles)
            list.addAll(convertingRemoteFiles)
            list.addAll(completedRemoteFiles)
            listener!!.onChanged(list)
        }
    }
}
