package com.galvonex.im.group.event;

/**
 * Posted on the bus when a person sync has stored its people.
 */
public class SyncPersonEvent {
}
