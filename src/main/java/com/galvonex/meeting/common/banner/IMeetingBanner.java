package com.galvonex.meeting.common.banner;

/**
 * What the meeting banner shows; posted on the bus for MeetingBannerViewModel. A class rather than
 * an interface because the bus delivers by the event's class and its superclasses.
 */
public abstract class IMeetingBanner {
    public abstract String getContent();
}
