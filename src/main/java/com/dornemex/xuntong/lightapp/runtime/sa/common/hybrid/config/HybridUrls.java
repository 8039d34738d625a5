package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.config;

/**
 * Addresses of the hybrid runtime: a mini app opens at this base plus its app id.
 */
public class HybridUrls {

    public static String miniAppBaseUrl = "cloudhub://mini/app?appId=";
}
