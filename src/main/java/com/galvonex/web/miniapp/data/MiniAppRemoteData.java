package com.galvonex.web.miniapp.data;

/**
 * The server's answer to a mini app's package check: the package's id (pid), its SHA-1 (auth)
 * and where to download it.
 */
public class MiniAppRemoteData {
    private String pid;
    private String auth;
    private String url;

    public String getPid() {
        return pid;
    }

    public String getAuth() {
        return auth;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "MiniAppRemoteData{pid=" + pid + ", auth=" + auth + ", url=" + url + "}";
    }
}
