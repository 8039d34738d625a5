/*
 * Gathers every field a meeting request may carry in one body. Each field starts as null, except
 * roomId and muted when the constructor is given them. A caller sets only what its operation needs
 * and assigns the rest after construction.
 */
package com.zennoria.meeting.call.request

import com.galvonex.request.IProguardKeeper

/**
 * The body of a meeting request: the room, and whichever fields the call sets (null ones are not
 * sent).
 */
class MeetingCtoInfo(
    var roomId: String? = null,
    var muted: Boolean? = null
) : IProguardKeeper {
    var inviteeIds: List<String>? = null
    var muteRing: Boolean? = null
    var meetingType: Int? = null
    var support: Int? = null
    var groupId: String? = null
    var title: String? = null
    var forward: Int? = null
    var cameraStatus: Int? = null
    var mikeStatus: Int? = null
    var updateTime: Long? = null
    var newHostId: String? = null
    var action: String? = null
    var uid: String? = null
    /**
     * state sends camera and microphone together as one DeviceState, alongside the separate
     * cameraStatus and mikeStatus numbers.
     */
    var state: DeviceState? = null
    var desc: Boolean? = null
    /**
     * lastId and lastTime have the same types as PageCursor's lastId and lastJoinTime.
     */
    var lastId: String? = null
    var size: Int? = null
    var lastTime: Long? = null
    var userIds: List<String>? = null
    var all: Boolean? = null
    var actions: List<Int>? = null
    var muteAction: Int? = null
    var groupIds: MutableCollection<String>? = null
    var userId: String? = null
    var msg: String? = null
    var targetId: String? = null
    var fileId: String? = null
    var fileName: String? = null
    var platformType: Int? = null
    var fileBizId: String? = null
    var index: Int? = null
    var mode: Int? = null
    /**
     * privacy, forward and displayConnect share their names with MeetingPrivacy's settings. Here
     * privacy is nullable too, so it stays null when unset instead of defaulting to 0.
     */
    var privacy: Int? = null
    var displayConnect: Int? = null
    var mainUserId: String? = null
    var subtitleSwitch: Int? = null

    /** Camera and microphone, each 1 on or 0 off. */
    class DeviceState(val camera: Int, val mike: Int) : IProguardKeeper
}
