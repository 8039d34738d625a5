package com.galvonex.meeting.common.call

import androidx.fragment.app.FragmentActivity
import java.io.Serializable

/**
 * An incoming call as its page shows it, and what accepting or rejecting it does. The result
 * tells the page to close (true: done) or shows a message.
 */
interface IMeetingCalling : Serializable {
    val avatar: String?
    val name: String?
    val department: String?
    val title: String?
    val rejectTextResId: Int

    fun accept(activity: FragmentActivity, result: Result)

    fun reject(activity: FragmentActivity, result: Result)

    interface Result {
        fun onDone()

        fun onFail(message: String)
    }
}
