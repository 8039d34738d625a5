package com.melvenix.android.util;

import android.content.Context;
import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Small helpers.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    /**
     * The parameter names of a query string ("a=1&b=2" gives a, b), decoded, in order, each once.
     */
    public static Set<String> getQueryKeys(String query) {
        Set<String> keys = new LinkedHashSet<>();
        if (query == null || query.isEmpty()) {
            return keys;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (!key.isEmpty()) {
                keys.add(Uri.decode(key));
            }
        }
        return keys;
    }
}
