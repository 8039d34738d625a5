/*
 * Reacts to account unregistration by calling destroy on the shared MeetingCallManager instance;
 * the context argument is not used.
 */
package com.galvonex.meeting.common.delegates

import android.content.Context
import com.galvonex.delegate.AccountUnRegisterDelegate
import com.galvonex.meeting.common.session.MeetingCallManager

class AccountUnregisterDelegate : AccountUnRegisterDelegate {
    override fun parseAccountUnRegister(context: Context) {
        MeetingCallManager.getInstance().destroy()
    }
}
