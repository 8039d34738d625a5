/*
 * Wraps the live meeting room endpoints under one gateway prefix as static calls. Each method
 * fills a MeetingCtoInfo with the room id and the fields that endpoint reads, resolves the path
 * with defaultUrl(), and sends it through ObjectJsonRequest. Replies come back by one of three
 * routes: a typed model class passed to a Response.Callback, a plain String callback through
 * postEmptyRequest, or a MeetingStateBean through postStateBean. The user list calls instead
 * return an RxJava Observable built through RequestManager, and getRooms returns its Response
 * directly. No state is held in the object; each call builds its own request body.
 */
package com.zennoria.meeting.call.request

import com.google.gson.reflect.TypeToken
import com.url.defaultUrl
import com.galvonex.meeting.common.request.BaseRequestCallback
import com.galvonex.meeting.common.request.ObjectJsonListRequest
import com.galvonex.meeting.common.request.ObjectJsonRequest
import com.galvonex.networksdk.network.RequestManager
import com.galvonex.networksdk.network.Response
import com.zennoria.meeting.call.CallMeetingHelper
import com.zennoria.meeting.call.ui.file.ShareFileCtoModel
import com.zennoria.meeting.call.ui.file.ShareFileListCtoModel
import io.reactivex.Observable
import io.reactivex.ObservableSource

object MeetingRoomApi {
    /**
     * Every endpoint path is built from this prefix and passed through defaultUrl() only at send
     * time, so the two private helpers at the end take the bare prefixed path rather than a
     * resolved URL.
     */
    private const val MEETING_PREFIX = "/gateway/livestream/api/newroom"

    /**
     * 创建房间
     */
    @JvmStatic
    fun preEstablishMeeting(
        type: Int, userIds: List<String>?, isMuted: Boolean, groupId: String?,
        callback: MeetingCallback
    ) {
        // The invitee list, ring flag, type and group are sent together with the support value
        // read from the meeting SDK manager; userIds and groupId may be null and are placed in the
        // body unchanged.
        val info = MeetingCtoInfo().apply {
            inviteeIds = userIds
            muteRing = isMuted
            this.meetingType = type
            this.support = CallMeetingHelper.meetingSdkManager.getSupport()
            this.groupId = groupId
        }
        // Shares the preEstablish endpoint and MeetingCtoModel reply with preEstablishWithInfo;
        // this variant builds the body itself.
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/preEstablish".defaultUrl(),
            callback,
            MeetingCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 创建（视频）电话会议加入房间
     */
    @JvmStatic
    fun preEstablishWithInfo(
        info: EstablishCtoInfo,
        callback: MeetingCallback
    ) {
        // Same endpoint and reply type as preEstablishMeeting, but the caller supplies the whole
        // body, so no support value is added here.
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/preEstablish".defaultUrl(),
            callback,
            MeetingCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 发起会议前，准备要创建的房间号
     */
    @JvmStatic
    fun preJoinMeeting(
        roomId: String, callback: MeetingCallback
    ) {
        // Only the room id and the SDK support value are sent; the reply is parsed into
        // MeetingCtoModel like the preEstablish calls.
        val info = MeetingCtoInfo(roomId).apply {
            support = CallMeetingHelper.meetingSdkManager.getSupport()
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/preJoin".defaultUrl(), callback,
            MeetingCtoModel::class.java, info
        ).send()
    }

    /**
     * 建立房间
     */
    @JvmStatic
    fun establishMeeting(
        roomId: String, isMuted: Boolean, callback: Response.Callback<JoinCtoModel>
    ) {
        val url = "$MEETING_PREFIX/establish".defaultUrl()
        // The second constructor argument carries the caller's mute flag;
        // establishMeetingWithTitle uses the same constructor with a fixed true.
        val info = MeetingCtoInfo(roomId, isMuted)
        ObjectJsonRequest.newRequest(url, callback, JoinCtoModel::class.java, info).send()
    }

    @JvmStatic
    fun establishMeetingWithTitle(
        roomId: String,
        title: String?,
        privacyOn: Boolean,
        groupId: String?,
        callback: Response.Callback<JoinCtoModel>
    ) {
        // Passes true where establishMeeting passes isMuted, so this path always sends that flag
        // set; privacyOn maps to forward 1 and otherwise 0, e.g. privacyOn = false sends forward
        // 0.
        val info = MeetingCtoInfo(roomId, true).apply {
            this.title = title
            this.forward = if (privacyOn) 1 else 0
            this.groupId = groupId
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/establish".defaultUrl(),
            callback,
            JoinCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 加入房间
     */
    @JvmStatic
    fun joinMeeting(
        roomId: String,
        isMuted: Boolean,
        callback: Response.Callback<JoinCtoModel>
    ) {
        val url = "$MEETING_PREFIX/join".defaultUrl()
        // Same body shape as establishMeeting; only the path differs, and both parse the reply as
        // JoinCtoModel.
        val info = MeetingCtoInfo(roomId, isMuted)
        ObjectJsonRequest.newRequest(url, callback, JoinCtoModel::class.java, info).send()
    }

    /**
     * 退出后重新加入房间
     * @param cameraStatus 摄像头的开关状态，开启为true，关闭为false
     * @param mikeStatus 麦克风的开关状态，开启为true，关闭为false
     */
    @JvmStatic
    fun rejoinMeeting(roomId: String, cameraStatus: Boolean, mikeStatus: Boolean, callback: Response.Callback<ReJoinCtoModel>) {
        // Booleans become 1 or 0 for cameraStatus and mikeStatus, e.g. camera on and mike off send
        // 1 and 0, and updateTime is stamped with the device clock in milliseconds when the body
        // is built.
        val info = MeetingCtoInfo(roomId).apply {
            this.cameraStatus = if(cameraStatus) 1 else 0
            this.mikeStatus = if(mikeStatus) 1 else 0
            updateTime = System.currentTimeMillis()
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/reJoin".defaultUrl(),
            callback, ReJoinCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 退出房间
     */
    @JvmStatic
    fun quitMeeting(roomId: String, callback: Response.Callback<String>) {
        // Only the room id is sent; the reply goes to a String callback through postEmptyRequest.
        postEmptyRequest("$MEETING_PREFIX/quit", MeetingCtoInfo(roomId), callback)
    }

    /**
     * 主持人可以转交主持人给其他人
     */
    @JvmStatic
    fun transferHost(roomId: String, newHostId: String, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            this.newHostId = newHostId
        }
        postEmptyRequest("$MEETING_PREFIX/quit", info, callback)
    }

    /**
     * 解散房间
     */
    @JvmStatic
    fun destroyMeeting(
        roomId: String,
        action: String?,
        callback: Response.Callback<MeetingDestroyCtoModel>
    ) {
        // action may be null and is forwarded as is; unlike quit, the reply is parsed into
        // MeetingDestroyCtoModel.
        val info = MeetingCtoInfo(roomId).apply {
            this.action = action
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/destroy".defaultUrl(), callback,
            MeetingDestroyCtoModel::class.java, info
        ).send()
    }

    /**
     * 更改会议（摄像头，麦克风）状态
     */
    @JvmStatic
    fun updateDeviceState(
        roomId: String,
        uid: String,
        cameraOn: Boolean,
        mikeOn: Boolean,
        callback: Response.Callback<String>
    ) {
        // uid names the member whose devices change; the two flags are packed into a DeviceState
        // with 1 for on and 0 for off, e.g. camera off and mike on give DeviceState(0, 1).
        val info = MeetingCtoInfo(roomId).apply {
            updateTime = System.currentTimeMillis()
            this.uid = uid
            state = MeetingCtoInfo.DeviceState(if (cameraOn) 1 else 0, if (mikeOn) 1 else 0)
        }
        postEmptyRequest("$MEETING_PREFIX/updateDevice", info, callback)
    }

    /**
     * 开始申请麦权
     */
    @JvmStatic
    fun preConnectMike(roomId: String, callback: Response.Callback<String>): String {
        // Returns the value that postEmptyRequest gets from send(), unchanged, so callers needing
        // that value can keep it.
        return postEmptyRequest(
            "$MEETING_PREFIX/preConMike", MeetingCtoInfo(roomId),
            callback
        )
    }

    /**
     * 结束申请麦权
     */
    @JvmStatic
    fun closeConnectMike(roomId: String, callback: MeetingRequestCallback) {
        // Ending a mike request replies with a MeetingStateBean through postStateBean, unlike
        // preConnectMike, which uses the String path.
        postStateBean("$MEETING_PREFIX/closeConMike", MeetingCtoInfo(roomId), callback)
    }

    /**
     * 请求获取麦权
     */
    @JvmStatic
    fun connectMike(
        roomId: String,
        muteHost: Boolean,
        cameraOn: Boolean,
        mikeOn: Boolean,
        callback: Response.Callback<String>
    ): String {
        // muteHost fills the same constructor slot as the mute flag of join and establish; camera
        // and mike flags are sent as 1 or 0 with a fresh updateTime.
        val info = MeetingCtoInfo(roomId, muteHost).apply {
            this.cameraStatus = if (cameraOn) 1 else 0
            this.mikeStatus = if (mikeOn) 1 else 0
            updateTime = System.currentTimeMillis()
        }
        return postEmptyRequest(
            "$MEETING_PREFIX/conMike", info,
            callback
        )
    }

    /**
     * 麦权列表请求
     */
    @JvmStatic
    fun fetchMikeUsersStatus(
        roomId: String,
        callback: Response.Callback<MeetingUserStatusListModel>
    ) {
        // This callback form sets desc to false but sends no paging fields, whereas
        // getMikeUsersStatus reaches the same endpoint through requestUserList as an Observable.
        val info = MeetingCtoInfo(roomId).apply {
            desc = false
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/mikeUsersStatus".defaultUrl(), callback,
            MeetingUserStatusListModel::class.java, info
        ).send()
    }

    /**
     * 申请麦权列表请求
     */
    @JvmStatic
    fun applyMikeUsers(roomId: String, size: Int): Observable<MeetingUserStatusListModel> {
        // Only a page size is given; lastId and lastTime are null, so no cursor is set in the
        // body.
        return requestUserList(
            "$MEETING_PREFIX/applyMikeUsers", roomId,
            null, null, size
        )
    }

    /**
     * 麦权列表分页获取所有用户列表
     */
    @JvmStatic
    fun getMikeUsersStatus(roomId: String): Observable<MeetingUserStatusListModel> {
        // All paging arguments are null, so neither a cursor nor a page size is set.
        return requestUserList(
            "$MEETING_PREFIX/mikeUsersStatus",
            roomId, null, null, null
        )
    }

    /**
     * 二级成员列表请求
     */
    fun getJoinUsers(
        roomId: String,
        allTotal: Int?
    ): Observable<MeetingUserStatusListModel> {
        // Starts with a null lastId and a lastTime of 0, and passes allTotal into the size slot of
        // joinUsers.
        return joinUsers(roomId, null, 0, allTotal)
    }

    /**
     * 已加入用户
     */
    @JvmStatic
    fun joinUsers(
        roomId: String,
        lastId: String?,
        lastTime: Long?,
        allTotal: Int?
    ): Observable<MeetingUserStatusListModel> {
        // Passes the cursor through unchanged; allTotal occupies the size parameter of
        // requestUserList.
        return requestUserList(
            "$MEETING_PREFIX/joinUsers", roomId, lastId,
            lastTime, allTotal
        )
    }

    /**
     * 未加入用户
     */
    fun getUnjoinUsers(
        roomId: String,
        lastId: String?,
        lastTime: Long?,
        size: Int?
    ): Observable<MeetingUserStatusListModel> {
        // Same paging scheme as joinUsers against the unjoinUsers path.
        return requestUserList(
            "$MEETING_PREFIX/unjoinUsers", roomId, lastId,
            lastTime, size
        )
    }

    /**
     * 加入用户列表
     * @param lastId 上一次请求最后一位的员工id
     * @param lastTime 上一次请求最后一位的员工userTime
     * @param size 分页请求大小
     */
    private fun requestUserList(
        url: String,
        roomId: String,
        lastId: String?, lastTime: Long?, size: Int?
    ): Observable<MeetingUserStatusListModel> {
        // desc is always false here; lastId, lastTime and size are copied in as given, nulls
        // included.
        val info = MeetingCtoInfo(roomId).apply {
            this.lastId = lastId
            this.size = size
            this.desc = false
            this.lastTime = lastTime
        }
        // The request is built with a null callback because the result is delivered through the
        // Observable returned below rather than a Response.Callback.
        val request = ObjectJsonRequest.newRequest(
            url.defaultUrl(), null,
            MeetingUserStatusListModel::class.java, info
        )
        // Each response is mapped through toUserListOrError, so a failed call reaches subscribers
        // as an emitted element, not as an onError signal from this step.
        return RequestManager.getInstance().rxRequest(request)
            .flatMap { response -> toUserListOrError(response) }
    }

    /**
     * Emits no error itself: a response that is unsuccessful, or successful with a null result,
     * becomes the model's error instance, so subscribers must inspect the element they receive.
     */
    private fun toUserListOrError(response: Response<MeetingUserStatusListModel>): ObservableSource<MeetingUserStatusListModel> {
        return if (response.isSuccess && response.result != null) {
            Observable.just(response.result)
        } else {
            Observable.just(MeetingUserStatusListModel.createErrorInstance())
        }
    }

    /**
     * 心跳发送
     */
    @JvmStatic
    fun sendHeartbeat(
        roomId: String, uid: String?, muted: Int, cameraOn: Int,
        callback: Response.Callback<MeetingStateBean>
    ) {
        // muted and cameraOn are Int values sent without conversion, unlike the Boolean to 1/0
        // mapping in updateDeviceState; uid may be null, and the reply is a MeetingStateBean.
        val info = MeetingCtoInfo(roomId).apply {
            updateTime = System.currentTimeMillis()
            mikeStatus = muted
            cameraStatus = cameraOn
            this.uid = uid
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/heartbeat".defaultUrl(),
            callback, MeetingStateBean::class.java, info
        ).send()
    }

    /**
     * 小心跳
     */
    @JvmStatic
    fun sendLittleHeartbeat(
        roomId: String,
        callback: Response.Callback<LittleHeartbeatCtoModel>
    ) {
        // The little heartbeat sends only the room id, with no device state or timestamp, and
        // parses a LittleHeartbeatCtoModel.
        val url = "$MEETING_PREFIX/littleHeartBeat".defaultUrl()
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            url, callback, LittleHeartbeatCtoModel::class.java, info
        ).send()
    }

    /**
     * 重新邀请某个成员
     */
    fun reInviteUser(roomId: String, userId: String, callback: Response.Callback<String>) {
        // A single user is wrapped in a one-element list with all set to false; muteRing is always
        // false on this path.
        val info = MeetingCtoInfo(roomId).apply {
            this.userIds = listOf(userId)
            all = false
            muteRing = false
        }
        postEmptyRequest(
            "$MEETING_PREFIX/reInvite", info,
            callback
        )
    }

    /**
     * 重新邀请全部成员
     */
    fun reInviteAll(roomId: String, callback: Response.Callback<ReInviteCtoModel>) {
        // all is true and no userIds are set; unlike reInviteUser, the reply is a typed
        // ReInviteCtoModel.
        val info = MeetingCtoInfo(roomId).apply {
            all = true
            muteRing = false
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/reInvite".defaultUrl(),
            callback, ReInviteCtoModel::class.java, info
        ).send()
    }

    /**
     * 邀请成员
     */
    fun inviteUsers(roomId: String, inviteeIds: List<String>, callback: Response.Callback<String>) {
        // The invitees go in inviteeIds, not userIds, matching preEstablishMeeting; muteRing is
        // fixed at false.
        val info = MeetingCtoInfo(roomId).apply {
            this.inviteeIds = inviteeIds
            muteRing = false
        }
        postEmptyRequest("$MEETING_PREFIX/invite", info, callback)
    }

    /**
     * 禁言成员
     */
    fun muteUser(roomId: String, userId: String, callback: Response.Callback<String>) {
        // Mute and unmute use the same endpoint and differ only in the actions value: 2 here, 1 in
        // unmuteUser.
        val info = MeetingCtoInfo(roomId).apply {
            this.userIds = listOf(userId)
            all = false
            actions = listOf(2)
        }
        postEmptyRequest("$MEETING_PREFIX/mute", info, callback)
    }

    /**
     * 取消禁言
     */
    fun unmuteUser(roomId: String, userId: String, callback: Response.Callback<String>) {
        // Mirror of muteUser with actions set to 1.
        val info = MeetingCtoInfo(roomId).apply {
            this.userIds = listOf(userId)
            all = false
            actions = listOf(1)
        }
        postEmptyRequest("$MEETING_PREFIX/mute", info, callback)
    }

    /**
     * 全体禁言
     */
    fun muteAllUsers(roomId: String, callback: Response.Callback<String>) {
        // all is true with actions 2 and no user list.
        val info = MeetingCtoInfo(roomId).apply {
            all = true
            actions = listOf(2)
        }
        postEmptyRequest("$MEETING_PREFIX/mute", info, callback)
    }

    /**
     * 允许/禁止自主打开麦克风
     * @param allow 允许打开麦克风
     */
    fun setMuteAllUsers(roomId: String, allow: Boolean, callback: Response.Callback<String>) {
        // Distinct from muteAllUsers: this goes to muteUser with muteAction, where allow true
        // sends 1 and false sends 0.
        val info = MeetingCtoInfo(roomId).apply {
            all = true
            muteAction = if (!allow) 0 else 1
        }
        postEmptyRequest("$MEETING_PREFIX/muteUser", info, callback)
    }

    /**
     * 设置单个用户自主开关麦
     */
    fun setUserMuteAction(
        roomId: String, muteAction: Boolean, userId: String, callback: Response.Callback<String>
    ) {
        // Per-user counterpart of setMuteAllUsers on the same endpoint; all is not set here, and
        // muteAction true sends 1.
        val info = MeetingCtoInfo(roomId).apply {
            this.muteAction = if (muteAction) 1 else 0
            this.userIds = listOf(userId)
        }
        postEmptyRequest("$MEETING_PREFIX/muteUser", info, callback)
    }

    /**
     * 会议静音获取未打开麦克风的成员
     */
    fun getMuteUsers(
        roomId: String, callback: Response.Callback<MeetingUserStatusListModel>
    ): String {
        // Returns the value from send() to the caller, as getShareFile and getShareFiles also do.
        val url = "$MEETING_PREFIX/getMuteUsers".defaultUrl()
        val info = MeetingCtoInfo(roomId)
        return ObjectJsonRequest.newRequest(
            url, callback,
            MeetingUserStatusListModel::class.java, info
        ).send()
    }

    /**
     * 获取未加入的群组
     */
    fun getLeftoverGroups(roomId: String, callback: Response.Callback<LeftoverGroupCtoModel>) {
        // Only the room id is sent; relateGroups parses the same LeftoverGroupCtoModel.
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/leftoverGroup".defaultUrl(),
            callback,
            LeftoverGroupCtoModel::class.java,
            info
        ).send()
    }

    /**
     * 关联群组
     */
    fun relateGroups(
        roomId: String,
        groupIds: MutableCollection<String>,
        callback: Response.Callback<LeftoverGroupCtoModel>
    ) {
        // Several group ids go in one request, and the reply type matches getLeftoverGroups.
        val info = MeetingCtoInfo(roomId).apply {
            this.groupIds = groupIds
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/relateGroup".defaultUrl(),
            callback, LeftoverGroupCtoModel::class.java, info
        ).send()
    }

    /**
     * 踢除成员
     */
    fun kickUser(roomId: String, kickUserId: String, callback: MeetingRequestCallback) {
        // kickUser sends the target in the userIds list and replies through postStateBean, while
        // kickConnectMike sends a single userId.
        val info = MeetingCtoInfo(roomId).apply {
            userIds = listOf(kickUserId)
        }
        postStateBean("$MEETING_PREFIX/kick", info, callback)
    }

    /**
     * 让出主持人，转让主持人
     */
    fun giveHost(roomId: String, targetUserId: String?, callback: MeetingRequestCallback) {
        // targetUserId may be null and is sent in userId.
        val info = MeetingCtoInfo(roomId).apply {
            userId = targetUserId
        }
        postStateBean("$MEETING_PREFIX/giveHost", info, callback)
    }

    /**
     * 发送消息
     */
    @JvmStatic
    fun sendMessage(
        roomId: String, message: String?,
        callback: Response.Callback<CommentCtoModel>
    ) {
        // message may be null; sendMessage and sendLike set the null-model flag on the request, as
        // postStateBean does.
        val info = MeetingCtoInfo(roomId).apply {
            msg = message
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/sendMessage".defaultUrl(),
            callback, CommentCtoModel::class.java, info
        ).setEnableNullModel(true).send()
    }

    /**
     * 发送点赞
     */
    @JvmStatic
    fun sendLike(roomId: String, callback: Response.Callback<CommentCtoModel>) {
        // Only the room id is sent, parsed into the same CommentCtoModel as sendMessage.
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/sendLike".defaultUrl(), callback,
            CommentCtoModel::class.java, info
        ).setEnableNullModel(true).send()
    }

    @JvmStatic
    fun getRooms(): Response<List<RoomModel>> {
        // Unlike the other calls, this has no request body and no caller callback: post() runs the
        // list request and its Response is returned directly, with the generic element type given
        // through a TypeToken.
        val response = ObjectJsonListRequest(
            "$MEETING_PREFIX/rooms".defaultUrl(),
            BaseRequestCallback<List<RoomModel>>(), null,
            object : TypeToken<List<RoomModel>>() {}
        ).post()
        return response
    }

    /**
     * 获取房间状态
     */
    @JvmStatic
    fun getRoomStatus(roomId: String, callback: Response.Callback<RoomStatusModel>) {
        // Room status is read with just the room id.
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/roomStatus".defaultUrl(), callback,
            RoomStatusModel::class.java, info
        ).send()
    }

    /**
     * 获取目标房间成员
     */
    @JvmStatic
    fun getTargets(
        roomId: String, sourceBind: String?,
        callback: Response.Callback<TargetCtoModel>
    ) {
        // sourceBind is sent in the targetId field.
        val info = MeetingCtoInfo(roomId).apply {
            targetId = sourceBind
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/targets".defaultUrl(), callback,
            TargetCtoModel::class.java, info
        ).send()
    }

    /**
     * 文件共享-上传共享文件
     */
    fun uploadShareFile(
        roomId: String, fileId: String?, fileName: String?,
        callback: Response.Callback<ShareFileCtoModel>
    ) {
        // platformType is fixed at 2 on every upload; fileId and fileName may be null.
        val info = MeetingCtoInfo(roomId).apply {
            this.fileId = fileId
            this.fileName = fileName
            this.platformType = 2
        }
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/uploadShareFile".defaultUrl(), callback,
            ShareFileCtoModel::class.java, info
        ).send()
    }

    /**
     * 文件共享-根据id获取文件信息
     */
    @JvmStatic
    fun getShareFile(
        roomId: String, fileBizId: String?,
        callback: Response.Callback<ShareFileCtoModel>
    ): String {
        // fileBizId may be null; the value from send() is returned to the caller.
        val info = MeetingCtoInfo(roomId).apply {
            this.fileBizId = fileBizId
        }
        return ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/getShareFile".defaultUrl(), callback,
            ShareFileCtoModel::class.java, info
        ).send()
    }

    /**
     * 文件共享-获取文件列表
     */
    fun getShareFiles(
        roomId: String, callback: Response.Callback<ShareFileListCtoModel>
    ): String {
        val url = "$MEETING_PREFIX/getShareFiles".defaultUrl()
        val info = MeetingCtoInfo(roomId)
        return ObjectJsonRequest.newRequest(
            url, callback,
            ShareFileListCtoModel::class.java, info
        ).send()
    }

    /**
     * 文件共享-share共享文件
     */
    @JvmStatic
    fun shareFile(roomId: String, fileBizId: String?, callback: Response.Callback<String>) {
        // The fileBizId field identifies the file for shareFile, removeShareFile, quitShareFile
        // and flipPage alike.
        val info = MeetingCtoInfo(roomId).apply {
            this.fileBizId = fileBizId
        }
        postEmptyRequest("$MEETING_PREFIX/shareFile", info, callback)
    }

    /**
     * 文件共享-remove共享文件
     */
    fun removeShareFile(roomId: String, fileBizId: String?, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            this.fileBizId = fileBizId
        }
        postEmptyRequest("$MEETING_PREFIX/removeShareFile", info, callback)
    }

    /**
     * 文件共享-退出文件共享
     */
    fun quitShareFile(roomId: String, fileBizId: String?, callback: MeetingRequestCallback) {
        // Leaving file sharing replies through postStateBean, unlike shareFile and
        // removeShareFile, which use the String path.
        val info = MeetingCtoInfo(roomId).apply {
            this.fileBizId = fileBizId
        }
        postStateBean("$MEETING_PREFIX/quitShareFile", info, callback)
    }

    /**
     * 文件共享-文件翻页
     */
    @JvmStatic
    fun flipPage(roomId: String, fileBizId: String?, page: Int, callback: Response.Callback<String>) {
        // page goes in index; newEmptyRequest is called directly, building the same kind of
        // request as postEmptyRequest but discarding the return value of send().
        val info = MeetingCtoInfo(roomId).apply {
            this.fileBizId = fileBizId
            this.index = page
        }
        ObjectJsonRequest.newEmptyRequest("$MEETING_PREFIX/flipPage".defaultUrl(), callback, info)
            .send()
    }

    /**
     * 共享屏幕结束
     */
    fun quitShareScreen(roomId: String, callback: MeetingRequestCallback) {
        // Only the room id is sent, with a MeetingStateBean reply.
        postStateBean("$MEETING_PREFIX/quitShareScreen", MeetingCtoInfo(roomId), callback)
    }

    @JvmStatic
    fun callPhone(roomId: String, callback: Response.Callback<String>) {
        // Sends the room id to the phone endpoint with a String reply.
        val info = MeetingCtoInfo(roomId)
        postEmptyRequest("$MEETING_PREFIX/phone", info, callback)
    }

    /**
     * 更换会议模式
     */
    @JvmStatic
    fun changeMode(roomId: String, mode: Int, callback: Response.Callback<String>) {
        // mode is an Int sent as given.
        val info = MeetingCtoInfo(roomId).apply {
            this.mode = mode
        }
        postEmptyRequest("$MEETING_PREFIX/changeMode", info, callback)
    }

    /**
     * 主动申请麦权
     */
    @JvmStatic
    fun applyMike(roomId: String, callback: Response.Callback<String>) {
        // A self-application carries no user id; the agree and disagree calls name the applicant
        // in userIds.
        val info = MeetingCtoInfo(roomId)
        postEmptyRequest("$MEETING_PREFIX/applyMike", info, callback)
    }

    /**
     * 取消申请麦权
     */
    @JvmStatic
    fun cancelApplyMike(roomId: String, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId)
        postEmptyRequest("$MEETING_PREFIX/cancelApplyMike", info, callback)
    }

    /**
     * 同意申请麦权
     */
    fun agreeApplyMike(roomId: String, userId: String, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            userIds = listOf(userId)
        }
        postEmptyRequest("$MEETING_PREFIX/agreeApplyMike", info, callback)
    }

    /**
     * 拒绝申请麦权
     */
    fun disagreeApplyMike(roomId: String, userId: String, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            userIds = listOf(userId)
        }
        postEmptyRequest("$MEETING_PREFIX/disagreeApplyMike", info, callback)
    }

    /**
     * 邀请成员连麦
     */
    fun inviteConnectMike(roomId: String, targetUserId: String?, callback: Response.Callback<String>) {
        // The invite target goes in the single userId field and may be null.
        val info = MeetingCtoInfo(roomId).apply {
            userId = targetUserId
        }
        postEmptyRequest("$MEETING_PREFIX/inviteConMike", info, callback)
    }

    /**
     * 取消成员连麦/踢除成员
     */
    fun kickConnectMike(roomId: String, kickUserId: String?, callback: MeetingRequestCallback) {
        // kickUserId may be null and goes in userId, not userIds as in kickUser.
        val info = MeetingCtoInfo(roomId).apply {
            userId = kickUserId
        }
        postStateBean("$MEETING_PREFIX/kickConMike", info, callback)
    }

    /**
     * 发送语音提醒
     */
    fun sendVoiceNotice(roomId: String, callback: Response.Callback<String>) {
        // voiceNotice and msgNotice send only the room id and differ just by path.
        postEmptyRequest("$MEETING_PREFIX/voiceNotice", MeetingCtoInfo(roomId), callback)
    }

    /**
     * 发送消息提醒
     */
    fun sendMsgNotice(roomId: String, callback: Response.Callback<String>) {
        postEmptyRequest("$MEETING_PREFIX/msgNotice", MeetingCtoInfo(roomId), callback)
    }

    /**
     * shareGroup and share both send only the room id and differ in path and reply model.
     */
    fun shareGroup(roomId: String, callback: Response.Callback<ShareGroupCtoModel>) {
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/shareGroup".defaultUrl(), callback,
            ShareGroupCtoModel::class.java, info
        ).send()
    }

    fun share(roomId: String, callback: Response.Callback<ShareCtoModel>) {
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/share".defaultUrl(), callback,
            ShareCtoModel::class.java, info
        ).send()
    }

    /**
     * @param isPublic true表示公有，false表示隐私
     */
    fun setPrivacy(roomId: String, isPublic: Boolean, callback: Response.Callback<String>) {
        // isPublic true sends privacy 0, false sends 3.
        val info = MeetingCtoInfo(roomId).apply {
            privacy = if (isPublic) 0 else 3
        }
        postEmptyRequest("$MEETING_PREFIX/modifyMeetingSetting", info, callback)
    }

    /**
     * All four setters post to modifyMeetingSetting, each setting one field, so changing two
     * settings takes two requests.
     */
    fun setTitle(roomId: String, title: String?, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            this.title = title
        }
        postEmptyRequest("$MEETING_PREFIX/modifyMeetingSetting", info, callback)
    }

    /**
     * forward is sent as the raw Int, whereas establishMeetingWithTitle maps a Boolean to 1 or 0.
     */
    fun setForward(
        roomId: String, forward: Int,
        callback: Response.Callback<String>
    ) {
        val info = MeetingCtoInfo(roomId).apply {
            this.forward = forward
        }
        postEmptyRequest("$MEETING_PREFIX/modifyMeetingSetting", info, callback)
    }

    /**
     * connect is sent unchanged as displayConnect.
     */
    fun setDisplayConnect(roomId: String, connect: Int, callback: Response.Callback<String>) {
        val info = MeetingCtoInfo(roomId).apply {
            displayConnect = connect
        }
        postEmptyRequest("$MEETING_PREFIX/modifyMeetingSetting", info, callback)
    }

    /**
     * Settings are read back as a MeetingPrivacy model.
     */
    fun getMeetingSetting(roomId: String, callback: Response.Callback<MeetingPrivacy>) {
        val info = MeetingCtoInfo(roomId)
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/getMeetingSetting".defaultUrl(), callback,
            MeetingPrivacy::class.java, info
        ).send()
    }

    /**
     * 切换大画面
     */
    fun switchMainScreen(roomId: String, userId: String?, callback: MeetingRequestCallback) {
        // userId goes in mainUserId and may be null.
        val info = MeetingCtoInfo(roomId).apply {
            mainUserId = userId
        }
        postStateBean("$MEETING_PREFIX/switchMainScreen", info, callback)
    }

    /**
     * VOIP语音房间信息
     */
    fun getCallRoomStatus(callback: Response.Callback<RoomStatusModel>) {
        // The only typed call with a null body; no room id is sent.
        ObjectJsonRequest.newRequest(
            "$MEETING_PREFIX/callRoomStatus".defaultUrl(),
            callback, RoomStatusModel::class.java, null
        ).send()
    }

    /**
     * 拒绝
     */
    @JvmStatic
    fun rejectCall(roomId: String, callback: Response.Callback<String>) {
        // Sends only the room id, with a String reply.
        postEmptyRequest("$MEETING_PREFIX/reject", MeetingCtoInfo(roomId), callback)
    }

    /**
     * 字幕开关
     */
    @JvmStatic
    fun setSubtitleSwitch(roomId: String, openSwitch: Boolean, callback: Response.Callback<String>) {
        // openSwitch true sends subtitleSwitch 1, false sends 0.
        val info = MeetingCtoInfo(roomId).apply {
            subtitleSwitch = if (openSwitch) 1 else 0
        }
        postEmptyRequest("$MEETING_PREFIX/meetingSubtitleSwitch", info, callback)
    }

    /**
     * Shared by closeConnectMike, kickUser, giveHost, quitShareFile, quitShareScreen,
     * kickConnectMike and switchMainScreen: resolves the path, parses a MeetingStateBean and sets
     * the null-model flag before sending.
     */
    private fun postStateBean(
        url: String, info: MeetingCtoInfo,
        callback: MeetingRequestCallback
    ) {
        ObjectJsonRequest.newRequest(
            url.defaultUrl(), callback,
            MeetingStateBean::class.java, info
        ).setEnableNullModel(true).send()
    }

    /**
     * Resolves the path and sends with no reply model, so callbacks receive a String; the value
     * returned by send() is passed back for the few callers that return it.
     */
    private fun postEmptyRequest(
        url: String, info: MeetingCtoInfo,
        callback: Response.Callback<String>
    ): String {
        return ObjectJsonRequest.newEmptyRequest(url.defaultUrl(), callback, info).send()
    }
}
