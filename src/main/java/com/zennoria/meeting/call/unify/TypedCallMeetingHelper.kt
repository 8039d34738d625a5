package com.zennoria.meeting.call.unify

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.dornemex.eas.eclite.model.Group
import com.galvonex.meeting.common.create.AbsCreateMeetingImpl
import com.galvonex.meeting.common.session.MeetingCallManager
import com.galvonex.networksdk.exception.NetworkException
import com.melvenix.android.util.ToastHelper
import com.zennoria.meeting.call.request.MeetingCallback
import com.zennoria.meeting.call.request.MeetingCtoModel
import com.zennoria.meeting.call.request.MeetingRoomApi
import com.zennoria.meeting.call.ui.MeetingActivity
import org.json.JSONObject

/**
 * Starts a call or meeting of one type (MeetingCtoModel.TYPE_*): the people come from a chat, a
 * scheme Uri or JSON (AbsCreateMeetingImpl), the server prepares the room, which becomes the
 * current room, and its screen opens; then the complete listener hears of it. Meetings (voice and
 * live) keep the chat group; calls do not.
 */
open class TypedCallMeetingHelper(val meetingType: Int) : AbsCreateMeetingImpl() {

    fun startFromUri(activity: FragmentActivity, uri: Uri) = startWithUri(activity, uri)

    fun startFromChat(activity: FragmentActivity, group: Group?, userId: String?) =
        startWithGroup(activity, group, userId)

    fun start(activity: FragmentActivity, group: Group?, userId: String?) =
        startWithGroup(activity, group, userId)

    fun startFromJson(activity: FragmentActivity, json: JSONObject) = startWithJsonNoCallback(activity, json)

    fun setOnCompleteListener(listener: () -> Unit) {
        setCallback { listener() }
    }

    override fun isGroupMode(): Boolean =
        meetingType == MeetingCtoModel.TYPE_VOICE_MEETING || meetingType == MeetingCtoModel.TYPE_LIVE

    /** A shared link ("share=true") calls its people at once; otherwise they are only preselected. */
    override fun isShareMode(uri: Uri): Boolean = uri.getBooleanQueryParameter("share", false)

    /**
     * ignoreLimit (a large call without dialing) invites without ringing.
     */
    override fun doCreate(userIds: List<String>, groupId: String?, ignoreLimit: Boolean, type: Int, callback: AfterListener) {
        MeetingRoomApi.preEstablishMeeting(meetingType, userIds, ignoreLimit, groupId, object : MeetingCallback() {
            override fun onSuccess(result: MeetingCtoModel) {
                result.meetingType = meetingType
                MeetingCallManager.getInstance().setCurrentRoom(CallMeetingRoom(result.roomId))
                MeetingActivity.start(activity ?: return, true, result)
                callback.onAfter()
            }

            override fun onFailure(error: NetworkException) {
                ToastHelper.showToast(activity, error.errorMessage)
            }
        })
    }
}
