package com.dornemex.eas.eclite.ui.image.lib;

/**
 * Checks on image and link addresses.
 */
public final class ImageUitls {

    private ImageUitls() {
    }

    /** True for an http or https address (any case). */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(java.util.Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
