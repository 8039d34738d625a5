package com.galvonex.web.miniapp.data;

import java.util.Map;

/**
 * A mini app's app.json: its id, logo entry, entry pages and path rules.
 */
public class MiniAppConfig {

    public String appId;

    /** Path of the logo inside the package. */
    public String logo;

    public Entries entries;

    /** Path to its targets by platform, e.g. "/a" to {"mobile": "/m/a.html", "default": "/a.html"}. */
    public Map<String, Map<String, String>> routes;

    /** Path to target, used when no route matches. */
    public Map<String, String> locationRules;

    public static class Entries {
        public String mobile;

        @Override
        public String toString() {
            return "Entries{mobile=" + mobile + "}";
        }
    }

    @Override
    public String toString() {
        return "MiniAppConfig{appId=" + appId + ", logo=" + logo + ", entries=" + entries
                + ", routes=" + routes + ", locationRules=" + locationRules + "}";
    }
}
