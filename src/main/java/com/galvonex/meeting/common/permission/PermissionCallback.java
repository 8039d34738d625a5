package com.galvonex.meeting.common.permission;

/**
 * The outcome of a PermissionRequest2: every asked permission granted, or at least one denied.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();
}
