/*
 * Binds each ShareFileCtoModel to a row: the file name, a more button shown only to the file's
 * owner or the host, a tip line and a conversion status with a file-type icon. A full bind sets
 * everything, while a payload bind only redraws the parts named by Bundle keys: PAYLOAD_SHARING
 * redraws the tip, PAYLOAD_CONVERT the status, icon and tip. All more buttons share one listener
 * that reads the row's model from the view tag and forwards it to clickListener.
 */
package com.zennoria.meeting.call.ui.file

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.melvenix.android.util.ResUtils
import com.common.isCurrentUser
import com.galvonex.common.ui.adapter.recyclerview.CommonPayloadsAdapter
import com.galvonex.common.ui.adapter.recyclerview.base.ViewHolder
import com.galvonex.log.Logger
import com.galvonex.utils.ImageLoader
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.ui.main.MeetingState

class ShareFileListAdapter(
    context: Context,
    shareFileCtoModels: MutableList<ShareFileCtoModel>
) :
    CommonPayloadsAdapter<ShareFileCtoModel>(
        context,
        R.layout.meeting_item_share_file,
        shareFileCtoModels
    ) {

    companion object {
        /**
         * Only the key matters: the payload convert checks containsKey and never reads the stored
         * value.
         */
        fun createSharingPayload(): Bundle {
            return Bundle().apply {
                putString("PAYLOAD_SHARING","")
            }
        }
    }


    /**
     * Set by the hosting screen; while null, the safe call means more clicks do nothing.
     */
    var clickListener: ShareFileClickListener? = null

    override fun convert(holder: ViewHolder, shareFileCtoModel: ShareFileCtoModel, i: Int) {

        with(holder) {
            setText(R.id.meeting_item_share_file_title, shareFileCtoModel.fileName)
                .setVisible(
                    R.id.meeting_item_share_file_more,
                    isCurrentUser(shareFileCtoModel.userId) || MeetingManager.getInstance().isHost
                )
                .setTag(R.id.meeting_item_share_file_more, shareFileCtoModel)
                .setOnClickListener(R.id.meeting_item_share_file_more, moreClickListener)
            bindTipText(this, shareFileCtoModel)
            bindConvertStatus(this, shareFileCtoModel)
        }
    }

    override fun convert(
        holder: ViewHolder,
        shareFileCtoModel: ShareFileCtoModel,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Tag and listener are set again on partial binds, so the listener reads the model now at
        // this position and not one left over from an earlier full bind.
        holder.setTag(R.id.meeting_item_share_file_more, shareFileCtoModel)
            .setOnClickListener(R.id.meeting_item_share_file_more, moreClickListener)
        // Each payload is checked on its own: a Bundle with both keys runs both branches, and
        // payloads that are not Bundles or have neither key change nothing.
        for (payload in payloads) {
            if (payload is Bundle && payload.containsKey("PAYLOAD_SHARING")) {
                Logger.d("convert", "PAYLOAD_SHARING")
                bindTipText(holder, shareFileCtoModel)
            }
            if (payload is Bundle && payload.containsKey("PAYLOAD_CONVERT")) {
                Logger.d("convert", "PAYLOAD_CONVERT")
                bindConvertStatus(holder, shareFileCtoModel)
                // The tip is redrawn too, because its unsupported-file branch depends on the
                // model's state after conversion.
                bindTipText(holder, shareFileCtoModel)
            }
        }

    }

    private fun bindConvertStatus(
        holder: ViewHolder,
        model: ShareFileCtoModel
    ) {
        // Three states: success hides the label, converting shows the uploading text in fct2, and
        // anything else shows the failure text in fc4.
        if (model.isSuccess()) {
            holder.setVisible(R.id.meeting_item_share_file_converting, false)
        } else {
            holder.setVisible(R.id.meeting_item_share_file_converting, true)
                .setTextRes(
                    R.id.meeting_item_share_file_converting,
                    if (model.isConverting())
                        R.string.meeting_file_uploading
                    else
                        R.string.meeting_file_fail
                )
                .setTextColorRes(
                    R.id.meeting_item_share_file_converting,
                    if (model.isConverting())
                        R.color.fct2
                    else
                        R.color.fc4
                )
        }

        // The icon is loaded every time, with the fcu1_70 mask layered on only while the file is
        // not successfully converted.
        ImageLoader
            .with(context)
            .load(getFileIconRes(model))
            .cornerRadius(R.dimen.meeting_dp_4)
            .apply {
                if (!model.isSuccess())
                    this.maskColor(R.color.fcu1_70)
            }
            .into(holder.getView(R.id.meeting_item_share_file_icon) as ImageView)

    }

    private fun bindTipText(
        holder: ViewHolder,
        model: ShareFileCtoModel
    ) {
        val speakerState = MeetingState.getInstance().speakerState
        // A row counts as sharing when the speaker's shareKey equals its id; the text is formatted
        // with pendingShareKey.
        if (speakerState.shareKey == model.id) {
            holder.setTextColorRes(R.id.meeting_item_share_file_tip, R.color.fct2)
                .setText(
                    R.id.meeting_item_share_file_tip,
                    ResUtils.getString(R.string.meeting_file_format_sharing, speakerState.pendingShareKey)
                )
        } else if (model.isUnSupportFile()) {
            // Unsupported files show the model's errorMsg in fc4.
            holder.setTextColorRes(R.id.meeting_item_share_file_tip, R.color.fc4)
                .setText(R.id.meeting_item_share_file_tip, model.errorMsg)
        } else {
            // Otherwise the uploader's name is shown, put through the "me" format when the
            // uploader is the current user.
            holder
                .setTextColorRes(
                    R.id.meeting_item_share_file_tip,
                    R.color.fcu5
                )
                .setText(
                    R.id.meeting_item_share_file_tip,
                    if (isCurrentUser(model.userId)) ResUtils.getString(
                        R.string.meeting_file_item_format_name_me,
                        model.name
                    ) else model.name
                )
        }
    }

    private val moreClickListener = View.OnClickListener {
        if (it.tag is ShareFileCtoModel) {
            (clickListener?.onClickMore(it.tag as ShareFileCtoModel))
        }
    }

    /**
     * fileExt is checked first with exact, case-sensitive matches, then the file name's suffix.
     * For example, a null fileExt and the name "plan.pptx" give the ppt icon, fileExt "xls" with
     * "notes.doc" gives the word icon, and "report.PDF" gives the unknown icon because endsWith is
     * case-sensitive.
     */
    private fun getFileIconRes(model: ShareFileCtoModel): Int {
        val fileExt = model.fileExt
        if (fileExt != null) {
            if (TextUtils.equals("ppt", fileExt) || TextUtils.equals("pptx", fileExt)) {
                return R.mipmap.meeting_file_ppt
            } else if (TextUtils.equals("doc", fileExt) || TextUtils.equals("docx", fileExt)) {
                return R.mipmap.meeting_file_word
            } else if (TextUtils.equals("pdf", fileExt)) {
                return R.mipmap.meeting_file_pdf
            }
        }

        val name = model.fileName
        if (name.endsWith(".ppt") || name.endsWith("pptx")) {
            return R.mipmap.meeting_file_ppt
        }
        if (name.endsWith(".doc") || name.endsWith("docx")) {
            return R.mipmap.meeting_file_word
        }
        if (name.endsWith(".pdf")) {
            return R.mipmap.meeting_file_pdf
        }
        return R.mipmap.meeting_file_unknown
    }
}
