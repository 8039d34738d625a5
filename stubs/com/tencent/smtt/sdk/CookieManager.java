package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 web engine's SDK: with no X5 core, pages keep their cookies in the system
 * WebView's store, which this clears.
 */
public final class CookieManager {

    private static final CookieManager instance = new CookieManager();

    public static CookieManager getInstance() {
        return instance;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
