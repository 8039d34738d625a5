package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.helper.MeetingManager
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

    /** Which invite sheet to show: the live one, or the meeting's from its online or offline list. */
    enum class InviteDialogType { LIVE, NO_LIVE_ONLINE, NO_LIVE_OFFLINE }

    /** The invite sheet the screen is asked to show. */
    val inviteDialogTypeData = ThreadMutableLiveData<InviteDialogType>()

    /**
     * Asks for the invite sheet from a member list: a live meeting gets the live one; otherwise
     * showOperation tells the online list (true) from the offline one.
     */
    fun notifyOperation(showOperation: Boolean) {
        inviteDialogTypeData.setValue(
            when {
                MeetingManager.getInstance().meetingCtoModel?.isLiveMeeting == true -> InviteDialogType.LIVE
                showOperation -> InviteDialogType.NO_LIVE_ONLINE
                else -> InviteDialogType.NO_LIVE_OFFLINE
            }
        )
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
