package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.request.LeftoverGroupCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi

/**
 * The meeting's group relation as its screens see it: the groups the meeting is related to, and
 * a retry of that relation when the automatic one failed.
 */
class SocialViewModelAdapter(private val roomId: () -> String) {

    /** A screen whose view model holds the adapter. */
    interface Get {
        fun getSocialViewModelAdapter(): SocialViewModelAdapter
    }

    /** The groups the meeting is related to. */
    val groupIds: MutableSet<String> = mutableSetOf()

    /** Relates the meeting to its groups again. */
    fun retryAutoRelate(activity: FragmentActivity) {
        MeetingRoomApi.relateGroups(roomId(), groupIds, object : Response.Callback<LeftoverGroupCtoModel>() {
            override fun onSuccess(result: LeftoverGroupCtoModel?) {}
        })
    }
}
