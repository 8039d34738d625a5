package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

/**
 * Where hybrid pages come from.
 */
public class HybridConfig {
    /** Mini apps are opened from here: base + appId + "/index.html". */
    public static final String MINI_APP_BASE_URL = "miniapp://";
}
