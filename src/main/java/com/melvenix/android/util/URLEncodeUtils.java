/*
 * Decodes URL-encoded text in UTF-8: %XX sequences become bytes and '+' becomes a space, so
 * "a+b%20c" gives "a b c".
 */
package com.melvenix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * URL encoding of text in UTF-8.
 */
public final class URLEncodeUtils {

    private URLEncodeUtils() {
    }

    public static String decodeURL(String value) throws UnsupportedEncodingException {
        return URLDecoder.decode(value, "UTF-8");
    }
}
