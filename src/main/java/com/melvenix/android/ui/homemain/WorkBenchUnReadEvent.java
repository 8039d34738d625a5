package com.melvenix.android.ui.homemain;

/**
 * Posted on the bus with the workbench's unread count.
 */
public class WorkBenchUnReadEvent {
    public int mUnReadCount;

    public WorkBenchUnReadEvent(int unReadCount) {
        mUnReadCount = unReadCount;
    }
}
