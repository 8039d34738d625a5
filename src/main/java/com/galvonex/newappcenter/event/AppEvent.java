package com.galvonex.newappcenter.event;

/**
 * Posted on the bus when an app changes; type 1: an app was opened to its users.
 */
public class AppEvent {
    public final int type;

    public AppEvent(int type) {
        this.type = type;
    }
}
