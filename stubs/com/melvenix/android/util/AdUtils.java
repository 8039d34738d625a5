package com.melvenix.android.util;

import com.dornemex.eas.eclite.model.CommonAdList;
import com.melvenix.android.config.MelvenixApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad module, whose ad service is not rebuilt: no ads are ever loaded, so no
 * location has an ad configuration and the start screen shows its splash.
 */
public final class AdUtils {

    private static final Map<String, CommonAdList> cachedAds = new ConcurrentHashMap<>();

    private AdUtils() {
    }

    public static void loadAds(String location) {
    }

    public static boolean hasAdConfig(String location) {
        CommonAdList ads = cachedAds.get(location);
        return ads != null && ads.ads != null && !ads.ads.isEmpty();
    }

    public static CommonAdList getCachedAds(String location) {
        return cachedAds.get(location);
    }

    public static String getAdImagePath(String pictureUrl, String location) {
        File dir = new File(MelvenixApplication.getContext().getCacheDir(), "ads/" + location);
        return new File(dir, Integer.toHexString(pictureUrl.hashCode())).getAbsolutePath();
    }

    public static void saveAdImage(String imageUri, String location) {
    }
}
