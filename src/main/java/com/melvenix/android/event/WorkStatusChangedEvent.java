package com.melvenix.android.event;

/**
 * A person's work status changed; posted on the bus with the person's id.
 */
public class WorkStatusChangedEvent {

    public String personId;

    public WorkStatusChangedEvent(String personId) {
        this.personId = personId;
    }
}
