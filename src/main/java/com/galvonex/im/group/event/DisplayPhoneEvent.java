package com.galvonex.im.group.event;

/**
 * Whether a group shows its members' phone numbers has changed.
 */
public class DisplayPhoneEvent {
}
