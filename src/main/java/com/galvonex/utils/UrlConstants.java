package com.galvonex.utils;

/**
 * Addresses of the app's web pages.
 */
public final class UrlConstants {

    /** How to let the app run and notify in the background, phone by phone. */
    public static final String PERMISSION_GUIDE_URL = "https://www.app.example/public/permission-guide/index.html";

    private UrlConstants() {
    }
}
