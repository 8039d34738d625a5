package com.dornemex.xuntong.lightapp.runtime;

import com.dornemex.eas.eclite.model.CommonAd;

/**
 * Stand-in for the ad click reporting service, which is not rebuilt: reports go nowhere.
 */
public final class AdClickReporter {

    private AdClickReporter() {
    }

    public static void report(CommonAd ad) {
    }
}
