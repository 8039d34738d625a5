/*
 * Shows short, bottom-aligned toasts with a custom rounded text layout, offset from the bottom by
 * the dimension resource given at construction.
 */
package com.galvonex.meeting.common.session

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.flyco.roundview.RoundTextView
import com.galvonex.meeting.common.R

class MeetingToast(
    private val activity: Activity,
    private val marginBottomResId: Int = R.dimen.meeting_common_toast_margin_bottom
) {

    private val tag =
        MeetingToast::class.java.simpleName

    private var toast: Toast? = null

    fun show(msg: String) {
        // Cancels the previous toast so rapid calls replace the message instead of queueing behind
        // it.
        toast?.cancel()
        val applicationContext = activity.applicationContext
        // Built from the application context; the activity only supplies the inflater and the
        // resources.
        val toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
        //这块动态绑定
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val toastView = inflater.inflate(R.layout.meeting_toast, null)
        val mtvMsg = toastView.findViewById<View>(R.id.meeting_toast_tv) as RoundTextView
        mtvMsg.text = msg
        toast.view = toastView
        toast.setGravity(
            Gravity.BOTTOM,
            0,
            activity.resources.getDimension(marginBottomResId).toInt()
        )
        toast.show()
        this.toast = toast
    }
}
