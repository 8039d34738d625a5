package com.galvonex.log;

import android.content.Context;

/**
 * Stand-in for the remote log reporting service, which is not rebuilt: it keeps the configuration
 * it is given and sends nothing.
 */
public class LogReporter {

    private static final LogReporter instance = new LogReporter();

    private ReportConfig config;

    public static LogReporter getInstance() {
        return instance;
    }

    public void init(Context context, ReportConfig config) {
        this.config = config;
    }

    private String userId;
    private String eid;
    private String deviceId;

    /**
     * Who the logs belong to: user id, company id and device id.
     */
    public void setUserInfo(String userId, String eid, String deviceId) {
        this.userId = userId;
        this.eid = eid;
        this.deviceId = deviceId;
    }

    public void reloadDeviceId(String deviceId) {
        if (config != null) {
            config.setDeviceId(deviceId);
        }
    }
}
