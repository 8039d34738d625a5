package com.zennoria.meeting.call.ui.attendee.action

import android.widget.Toast
import androidx.fragment.app.FragmentActivity

/** Shows on a screen the results of the attendee actions it hosts. */
object AttendeeActionHelper {

    fun attach(activity: FragmentActivity, adapter: AttendeeActionViewModelAdapter) {
        adapter.toastData.observeData(activity) { text ->
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
        }
    }
}
