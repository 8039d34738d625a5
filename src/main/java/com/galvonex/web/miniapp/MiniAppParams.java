/*
 * Holds what a mini app is opened with; the Builder sets only url and appId, and the other public
 * fields keep null or false unless set directly.
 */
package com.galvonex.web.miniapp;

/**
 * What a mini app is opened with.
 */
public class MiniAppParams {
    public String appId;
    public String url;
    public String title;
    public String pid;
    public String path;
    public boolean isMultipleTask;

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    public String getPath() {
        return path;
    }

    public boolean isMultipleTask() {
        return isMultipleTask;
    }

    public static class Builder {
        /**
         * create returns this same instance, so setters called after create still change it.
         */
        private final MiniAppParams params = new MiniAppParams();

        public Builder setUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public MiniAppParams create() {
            return params;
        }
    }
}
