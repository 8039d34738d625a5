package com.galvonex.meeting.common.banner;

import androidx.fragment.app.FragmentActivity;

/**
 * What the meeting banner shows; posted on the bus for MeetingBannerViewModel. A class rather than
 * an interface because the bus delivers by the event's class and its superclasses. A tap on the
 * banner runs onClick.
 */
public abstract class IMeetingBanner {
    public abstract String getContent();

    public void onClick(FragmentActivity activity) {
    }
}
