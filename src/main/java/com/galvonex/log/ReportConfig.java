/*
 * Holds the values log reports are tagged with, each set by its own setter.
 */
package com.galvonex.log;

/**
 * What the log reporter tags its reports with.
 */
public class ReportConfig {

    private String clientId;
    /**
     * Starts false, and the ids start null, until their setters are called.
     */
    private boolean debug;
    private String deviceId;
    private String userId;
    private String eId;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The setter's name follows the field eId as it stands.
     */
    public void seteId(String eId) {
        this.eId = eId;
    }
}
