package com.zennoria.meeting.call.delegate

/**
 * The meeting module's push command delegate, registered for both push paths.
 */
class MeetingPushCmdDelegate : AbsPushCmdDelegate()
