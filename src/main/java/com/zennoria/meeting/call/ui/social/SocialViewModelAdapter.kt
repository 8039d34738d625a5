package com.zennoria.meeting.call.ui.social

import androidx.fragment.app.FragmentActivity
import com.galvonex.livedata.ThreadMutableLiveData
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.helper.MeetingManager
import com.zennoria.meeting.call.request.LeftoverGroupCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.galvonex.android.service.base.ServiceLocator
import com.galvonex.service.ISelectorService
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.request.ReInviteCtoModel
import com.zennoria.meeting.call.request.ShareCtoModel
import com.zennoria.meeting.call.request.ShareGroupCtoModel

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

    /** The result of relating the meeting to groups the user picked. */
    val relateResultData = ThreadMutableLiveData<RelateGroupResult>()

    /** The meeting's share card, to forward to a chat. */
    val shareGroupData = ThreadMutableLiveData<ShareGroupCtoModel>()

    /** Fetches the meeting's share card; shareGroupData then forwards it to a chat. */
    fun share() {
        MeetingRoomApi.shareGroup(roomId(), object : Response.Callback<ShareGroupCtoModel>() {
            override fun onSuccess(result: ShareGroupCtoModel?) {
                result?.let { shareGroupData.setValueSafely(it) }
            }
        })
    }

    /** Calls again everyone invited who has not joined. */
    fun reInvite() {
        MeetingRoomApi.reInviteAll(roomId(), object : Response.Callback<ReInviteCtoModel>() {
            override fun onSuccess(result: ReInviteCtoModel?) {}
        })
    }

    /** Copies the meeting's link to the clipboard. */
    fun copyLink() {
        MeetingRoomApi.share(roomId(), object : Response.Callback<ShareCtoModel>() {
            override fun onSuccess(result: ShareCtoModel?) {
                result?.url?.let { ResUtils.copyText(null, it) }
            }
        })
    }

    /**
     * Lets the user pick groups and relates the meeting to them; relateResultData gets code 0 when
     * all were related, else how many were and the groups left over.
     */
    fun linkGroup(activity: FragmentActivity) {
        val selector = ServiceLocator.getInstance().getService(ISelectorService.NAME) as ISelectorService
        selector.selectGroup(activity, 0, true) { groups ->
            val ids = groups.orEmpty().mapNotNull { it.id }
            if (ids.isNotEmpty()) relate(ids)
        }
    }

    private fun relate(ids: List<String>) {
        MeetingRoomApi.relateGroups(roomId(), ids.toMutableList(), object : Response.Callback<LeftoverGroupCtoModel>() {
            override fun onSuccess(result: LeftoverGroupCtoModel?) {
                val leftover = result?.list.orEmpty()
                groupIds.addAll(ids.filter { id -> leftover.none { it.id == id } })
                relateResultData.setValueSafely(
                    RelateGroupResult(if (leftover.isEmpty()) 0 else 1, ids.size - leftover.size, leftover)
                )
            }
        })
    }
}
