package com.dornemex.eas.eclite.model;

/**
 * A menu entry that opens a light app: its address, name and app id.
 */
public class XtMenu {
    private String url;
    private String name;
    private String appid;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }
}
