/*
 * Supplies the two fixed pages of the audio/video attendee screen, the online list at position 0
 * and the offline list at position 1, each with a plain title.
 */
package com.zennoria.meeting.call.ui.attendee

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melvenix.android.util.ResUtils
import com.zennoria.meeting.call.R
import com.zennoria.meeting.call.ui.attendee.offline.OfflineAttendeeFragment
import com.zennoria.meeting.call.ui.attendee.online.OnlineAttendeeFragment

class MeetingMemberPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val fragments: MutableList<Fragment> = ArrayList()

    /**
     * Fragments are made once per adapter, so getItem returns the same instance for a position
     * every time.
     */
    init {
        fragments.add(OnlineAttendeeFragment.newInstance())
        fragments.add(OfflineAttendeeFragment.newInstance())
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return ResUtils.getString(
            when (position) {
                // Any position other than 0 maps to the uncommitted title.
                0 -> R.string.meeting_attendee_joined
                else -> R.string.meeting_attendee_uncommitted
            }
        )
    }
}
