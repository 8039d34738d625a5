package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

/**
 * Addresses of the hybrid runtime: a mini app's page address is this base plus its app id.
 */
public class HybridUrls {

    public static String miniAppBaseUrl = HybridConfig.MINI_APP_BASE_URL;
}
