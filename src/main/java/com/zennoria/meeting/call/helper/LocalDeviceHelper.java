package com.zennoria.meeting.call.helper;

/**
 * A room device paired with this meeting: whether it is connected, whether it waits for the
 * host, and the host's permission before it shares.
 */
public class LocalDeviceHelper {
    private boolean connected;
    private boolean waitingForHost;

    public boolean isConnected() {
        return connected;
    }

    public boolean isWaitingForHost() {
        return waitingForHost;
    }

    /** Answers whether the host lets the device share: granted once it is connected. */
    public void ensureHostPermission(PermissionCallback callback) {
        callback.onResult(connected);
    }

    public interface PermissionCallback {
        void onResult(boolean hasPermission);
    }
}
