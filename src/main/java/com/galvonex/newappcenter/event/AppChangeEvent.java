package com.galvonex.newappcenter.event;

/**
 * Posted on the bus when the user's apps changed, so app lists load again.
 */
public class AppChangeEvent {
}
