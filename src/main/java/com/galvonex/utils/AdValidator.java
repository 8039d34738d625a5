package com.galvonex.utils;

import android.text.TextUtils;

import com.dornemex.eas.eclite.model.CommonAd;

/**
 * An ad can be shown when it has a key and a picture.
 */
public final class AdValidator {

    private AdValidator() {
    }

    public static boolean isValid(CommonAd ad) {
        return ad != null && !TextUtils.isEmpty(ad.key) && !TextUtils.isEmpty(ad.pictureUrl);
    }
}
