package com.zennoria.meeting.call.ui.child

import android.app.Application
import com.zennoria.meeting.call.ui.main.MeetingPersonSyncHelper
import com.zennoria.meeting.call.ui.main.MeetingState

/**
 * Adds the primary meeting-state sync helper from MeetingState to child meeting view models.
 */
abstract class ChildMeetingPersonViewModel(application: Application) : ChildMeetingViewModel(application) {
    protected val syncHelper: MeetingPersonSyncHelper = MeetingState.getInstance().primaryState
}
