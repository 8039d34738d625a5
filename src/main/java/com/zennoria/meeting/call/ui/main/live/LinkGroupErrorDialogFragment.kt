/*
 * Shows a dialog reporting the result of linking groups to a live broadcast, with a title and tip
 * chosen by successCount and a list of the given PersonDetail groups. onCreateDialog inflates the
 * content, picks the texts, sizes the RecyclerView to show at most four rows and attaches a
 * LinkGroupAdapter, and onStart then sets the window width. personDetails has to be assigned
 * before the dialog is created.
 */
package com.zennoria.meeting.call.ui.main.live

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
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

/**
 * Description：直播关联群组
 *
 */
class LinkGroupErrorDialogFragment : KingdeeDialogFragment() {

    private var successCount = 0
    /**
     * Read in onCreateDialog, so reading it before assignment throws
     * UninitializedPropertyAccessException; the adapter receives this same list.
     */
    lateinit var personDetails: MutableList<PersonDetail>

    companion object

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Must run before setContentView, since Android rejects window features requested after
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        val view =
            LayoutInflater.from(activity).inflate(
                MeetingResourceIds.LayoutRes.meeting_dialog_link_group,
                null
            )
        dialog.setContentView(view)

        val title: TextView = dialog.findViewById(MeetingResourceIds.IdRes.meeting_dialog_link_group_title)
        val tip: TextView = dialog.findViewById(MeetingResourceIds.IdRes.meeting_dialog_link_group_tip)
        // A count of 0 selects the error texts; any other count selects the success texts, with
        // the count formatted into the tip.
        if (successCount == 0) {
            title.setText(MeetingResourceIds.StringRes.meeting_link_error_title)
            tip.setText(MeetingResourceIds.StringRes.meeting_link_error_tip)
        } else {
            title.setText(MeetingResourceIds.StringRes.meeting_link_success_same_title)
            tip.text = ResUtils.getString(
                MeetingResourceIds.StringRes.meeting_link_success_same_tip,
                *arrayOf(successCount)
            )
        }
        ViewUtils.setClickListener(dialog.findViewById<View>(MeetingResourceIds.IdRes.meeting_dialog_link_group_known)) {
            dismissAllowingStateLoss()
        }
        //设置recyclerView参数
        val rv: RecyclerView = dialog.findViewById(MeetingResourceIds.IdRes.meeting_dialog_link_group_rv)
        // The height covers n rows plus n - 1 dividers, with n capped at 4 so that longer lists
        // scroll. For 2 groups that is 2 item heights + 1 divider + the dp_4 extra; 4 or more
        // groups get 4 heights + 3 dividers and no extra.
        val newCount = Math.min(personDetails.size, 4)
        //需要展示的布局高度，最多展示4个
        var itemHeight =
            (resources.getDimension(MeetingResourceIds.DimenRes.meeting_live_relate_group_item_height) * newCount)
        itemHeight += ((resources.getDimension(MeetingResourceIds.DimenRes.meeting_live_relate_group_item_divider)
                * (newCount - 1)))
        if (newCount < 4) {
            itemHeight += resources.getDimension(MeetingResourceIds.DimenRes.meeting_dp_4)
        }
        val layoutParams = rv.layoutParams
        // The height is applied only when the view already has layout params; otherwise the
        // RecyclerView keeps its inflated size.
        layoutParams?.let {
            it.height = itemHeight.toInt()
            rv.layoutParams = it
        }
        val adapter = LinkGroupAdapter(context!!, personDetails)
        rv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(MeetingResourceIds.ColorRes.dividing_line)
                .sizeResId(MeetingResourceIds.DimenRes.meeting_live_relate_group_item_divider)
                .build())
        rv.adapter = adapter
        return dialog
    }

    /**
     * The width is set here, once the dialog's window exists, to 72% of the screen width (720 for
     * a width of 1000), and the height wraps the content.
     */
    override fun onStart() {
        super.onStart()
        val context = context
        if (context != null) {
            dialog?.let { dialog ->
                val window = dialog.window
                window?.setLayout(
                    (DisplayUtils.getScreenWidth(context) * 0.72).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }
}
