package com.dornemex.emp.base.config;

/**
 * The host the app's requests go to, as the environment sets it.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private volatile String host;

    public static AppConfig getInstance() {
        return instance;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    private volatile String eid;

    /** The enterprise (network) the app logs in to. */
    public void setEid(String eid) {
        this.eid = eid;
    }
}
