/*
 * Marks the home screen as created in HomeStateHelper; the activity argument is not used, and
 * nothing here clears the flag again.
 */
package com.zennoria.meeting.call.delegate

import androidx.fragment.app.FragmentActivity
import com.galvonex.delegate.HomeCreatedDelegate as IHomeCreatedDelegate
import com.zennoria.meeting.call.helper.HomeStateHelper

class HomeCreatedDelegate : IHomeCreatedDelegate {
    override fun parseHomeCreated(fragmentActivity: FragmentActivity) {
        HomeStateHelper.setHomeCreated(true)
    }
}
