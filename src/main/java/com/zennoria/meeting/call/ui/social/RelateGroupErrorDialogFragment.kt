/*
 * Shows the result of linking people to a group. The title and tip switch between error and
 * success texts depending on the success count. Below them, a list shows the person details whose
 * height is sized for up to four rows. The factory sets the count and list straight on the
 * instance. onCreateDialog builds the whole content, while onStart only sizes the window width. A
 * recreated instance without data closes itself.
 */
package com.zennoria.meeting.call.ui.social

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.KingdeeDialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melvenix.android.util.DisplayUtils
import com.melvenix.android.util.ResUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.galvonex.utils.ViewUtils
import com.zennoria.meeting.call.MeetingResourceIds
import com.zennoria.meeting.call.ui.main.live.LinkGroupAdapter

class RelateGroupErrorDialogFragment : KingdeeDialogFragment() {
    companion object Factory {
        /**
         * The fields are set directly, not through arguments. A dialog the system recreates has no
         * personDetails, and closes itself.
         */
        fun create(relateGroupResult: RelateGroupResult): RelateGroupErrorDialogFragment {
            return RelateGroupErrorDialogFragment().apply {
                successCount = relateGroupResult.getSuccessCount()
                personDetails = relateGroupResult.getPersonDetails()
            }
        }
    }

    /**
     * A count of zero selects the error texts, and any other value selects the success texts with
     * the count filled into the tip.
     */
    var successCount: Int = 0
    lateinit var personDetails: List<PersonDetail>
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Setting an empty list lets the rest of this method run without an uninitialized-property
        // error while the dialog is already being dismissed.
        if (!::personDetails.isInitialized) {
            personDetails = emptyList()
            dismissAllowingStateLoss()
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val view = LayoutInflater.from(activity).inflate(
            MeetingResourceIds.LayoutRes.meeting_dialog_link_group,
            null
        )
        dialog.setContentView(view)

        val title =
            dialog.findViewById<TextView>(MeetingResourceIds.IdRes.meeting_dialog_link_group_title)
        val tip =
            dialog.findViewById<TextView>(MeetingResourceIds.IdRes.meeting_dialog_link_group_tip)
        if (successCount == 0) {
            title.setText(MeetingResourceIds.StringRes.meeting_link_error_title)
            tip.setText(MeetingResourceIds.StringRes.meeting_link_error_tip)
        } else {
            title.setText(MeetingResourceIds.StringRes.meeting_link_success_same_title)
            tip.setText(
                ResUtils.getString(
                    MeetingResourceIds.StringRes.meeting_link_success_same_tip,
                    successCount
                )
            )
        }

        ViewUtils.setOnClick(dialog.findViewById(MeetingResourceIds.IdRes.meeting_dialog_link_group_known)) {
            dismissAllowingStateLoss()
        }

        val recyclerView =
            dialog.findViewById<RecyclerView>(MeetingResourceIds.IdRes.meeting_dialog_link_group_rv)
        // The list is sized for at most four rows, so longer lists scroll. For example, two people
        // give 2 item heights plus 1 divider plus dp_4. Six people give 4 item heights plus 3
        // dividers with no padding.
        val count = Math.min(personDetails.size, 4)
        var rvHeight =
            count * resources.getDimension(MeetingResourceIds.DimenRes.meeting_live_relate_group_item_height) +
                    (count - 1) * resources.getDimension(
                MeetingResourceIds.DimenRes.meeting_live_relate_group_item_divider
            )
        // The extra dp_4 is added only when fewer than four rows are shown.
        if (count < 4) {
            rvHeight = rvHeight + resources.getDimension(MeetingResourceIds.DimenRes.meeting_dp_4)
        }
        // When the view has no layout params yet, the computed height is not applied. Assigning
        // the params back makes the RecyclerView lay out again.
        recyclerView.layoutParams?.apply {
            this.height = rvHeight.toInt()
            recyclerView.layoutParams = this
        }
        val adapter = LinkGroupAdapter(context!!, personDetails)
        // The divider uses the same dimension that the height sum counts between rows.
        val divider: RecyclerView.ItemDecoration = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(MeetingResourceIds.ColorRes.dividing_line)
            .sizeResId(MeetingResourceIds.DimenRes.meeting_live_relate_group_item_divider)
            .build()
        recyclerView.addItemDecoration(divider)
        recyclerView.adapter = adapter
        return dialog
    }

    override fun onStart() {
        super.onStart()
        val context = context ?: return
        dialog?.window?.apply {
            // The width is 72% of the screen, truncated. For example, a 1080-pixel screen gives
            // 777.6, which becomes 777. The height wraps its content.
            val width = (DisplayUtils.getScreenWidth(context) * 0.72).toInt()
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
